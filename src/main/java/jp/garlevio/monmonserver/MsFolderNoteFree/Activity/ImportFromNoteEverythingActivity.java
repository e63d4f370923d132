/*
 * Imports every file in the fixed noteeverything/text directory on external storage into a new
 * folder of the note database. The start button opens a confirm dialog that first checks that
 * storage is mounted, then shows a spinner and starts a background Runnable. The worker creates a
 * NoteEverythingData folder under the root item and passes each file path to IOManager. It then
 * posts "0" or "1" to the Handler, which shows a finish dialog or an error box unless the activity
 * is finishing. Unlike a picker flow, no user choice of source is involved.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ImportFromNoteEverythingActivity extends Activity {

	/**
	 * Created on the UI thread before the worker starts and dismissed by the worker at its end.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_from_noteeverything_activity);

		// Start goes straight to the confirm dialog, since the source directory is fixed.
		Button okButton = (Button) findViewById(R.id.id07_btn_start);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				importData();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.id07_btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void importData() {

		String[] str_items = new String[] { getString(R.string.s70_btn_ok),
				getString(R.string.s70_btn_cancel) };

		// ダイアログの作成
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s07_dlg_kakunin_title))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is OK and index 1 is cancel, which reaches default and does
						// nothing.
						switch (which) {
						case 0:
							// checkSDCardStatus has already shown a state-specific box; this adds
							// the general error, and no worker is started.
							if (checkSDCardStatus() == false) {
								Util.showMessageBox(ImportFromNoteEverythingActivity.this,
										"error",
										getString(R.string.s07_err_message_1));
								break;
							}

							progressDialog = new ProgressDialog(ImportFromNoteEverythingActivity.this);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(true);
							progressDialog.show();

							// Importing runs off the UI thread, and its result returns only
							// through handler.
							new Thread(runnable).start();
							break;
						default:
							break;
						}
					}
				}).show();
	}

	private Runnable runnable = new Runnable() {
		public void run() {

			// The NoteEverythingData folder is requested before the directory is listed, so it is
			// created even when no files are found.
			DBAccess dbAccess = new DBAccess(ImportFromNoteEverythingActivity.this);
			AppSetting appSetting = new AppSetting(
					ImportFromNoteEverythingActivity.this);
			IOManager ioMan = new IOManager(ImportFromNoteEverythingActivity.this);

			// インポートフォルダの作成
			Item exportFolderItem = dbAccess.createItem(dbAccess.getItem_Root()
					.getId(), ItemType.FOLDER, "NoteEverythingData",
					new Date(), new Date(), 0,
					Enable.FALSE, ColorLabel.NONE,
					appSetting.getDispSubItemCount(),
					NewItemPosition.BOTTOM, "");

			String path = getNoteEverythingDirectory();
			File dir = new File(path);
			// listFiles returns null when the directory is missing or unreadable, so this is
			// replaced with an empty array below.
			File[] files = dir.listFiles();
			// ディレクトリが無い場合は空として扱う
			if (files == null) {
				// With no files, the loop never runs and result stays "0", so the finish dialog
				// appears even though nothing was imported.
				files = new File[0];
			}

			// Any false return from the importer sets "1", but the loop continues. For example,
			// with files a, b and c where only b fails, a and c are still imported and the error
			// box is shown.
			String result = "0";
			for (int i = 0; i < files.length; i++) {
				File file = (File) files[i];
				
				String filePath = file.getAbsolutePath();
				// Each file path goes under the id of the folder created above.
				boolean flg = ioMan.ImportNoteEverythingData(filePath, exportFolderItem.getId());
				if(!flg)
				{
					result = "1";
				}
			}
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			message.setData(bundle);
			// Only the result string travels in the Bundle, under the "result" key that the
			// Handler reads.
			handler.sendMessage(message);
			
			progressDialog.dismiss();
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 画面を離れた後は結果のダイアログを出さない
			if (isFinishing()) {
				return;
			}
			// This key must match the one the worker puts into the Bundle.
			String result = msg.getData().get("result").toString();

			// "0" leads to the finish dialog; any other value shows the import error message.
			if (result.compareTo("0") == 0) {
				dispFinishDialog();
			} else {
				Util.showMessageBox(ImportFromNoteEverythingActivity.this, "error",
						getString(R.string.s07_err_message_2));
			}
		}
	};

	/**
	 * SDカードの状態をチェックする
	 * 
	 * @return マウント済みならtrue
	 */
	private boolean checkSDCardStatus() {
		// Returns true only for MEDIA_MOUNTED, compared ignoring case. Every other state,
		// including read-only, shows a box titled with the raw state and returns false.
		boolean bRet = false;
		String strMedia = Environment.getExternalStorageState();

		/*** マウント済みかどうか。 trueならマウント。falseならアンマウント。 ***/
		if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			bRet = true;
		}

		/*** 読み取り専用でマウントされている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"SDカードが装着されていますが、読み取り専用・書き込み不可です");
		}

		/*** メディアがsdカードスロットに存在しない。 ***/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"SDカードが装着されていません");
		}

		/*** USBストレージとしてホストにマウントしている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"MEDIA_BAD_REMOVAL");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"MEDIA_CHECKING");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"MEDIA_NOFS");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"MEDIA_UNMOUNTABLE");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"MEDIA_UNMOUNTED");
		} else {
			Util.showMessageBox(ImportFromNoteEverythingActivity.this, strMedia,
					"その他の要因で利用不可能");
		}
		return bRet;
	}

	private void dispFinishDialog() {

		// Single OK entry; both switch branches call finish, so any choice closes the screen.
		String[] str_items = new String[] { getString(R.string.s70_btn_ok) };

		// インポート完了ダイアログ
		new AlertDialog.Builder(ImportFromNoteEverythingActivity.this)
				.setTitle(getString(R.string.s07_dlg_title_finish))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							finish();
							break;
						default:
							finish();
							break;
						}
					}
				}).show();
	}
	
	private String getNoteEverythingDirectory() {
		
		// Appends the fixed relative path to the external storage root; for example, "/sdcard"
		// becomes "/sdcard/noteeverything/text".
		File root = Environment.getExternalStorageDirectory();
		String strPath = root.getAbsolutePath();

		return strPath + "/noteeverything/text";
	}

}
