/*
 * Lets the user pick an entry in the external storage's AK_Notepad_Exported_Notes directory and
 * import it into the note database. The start button opens a picker, which stores the chosen path
 * in _tagetDir. A confirm dialog then checks that storage is mounted, and a background Runnable
 * creates a target folder under the root item and passes each file to IOManager. The worker
 * reports "0" or "1" through the Handler, which shows a finish dialog or an error box unless the
 * activity is already finishing.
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

public class ImportFromAKNotepadActivity extends Activity {

	/**
	 * Created on the UI thread just before the worker starts and dismissed by the worker when it
	 * ends; a new one replaces it on each confirmed import.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Absolute path chosen in the picker; it must be set before importData runs, because the
	 * worker reads this field instead of taking a parameter.
	 */
	private String _tagetDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_from_aknotepad_activity);

		// Start opens the picker first; the import itself only begins after the confirm dialog
		// that follows it.
		Button okButton = (Button) findViewById(R.id.id09_btn_start);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImportData();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.id09_btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void selectImportData() {
		String strPath = getAKNotepadExportDirectory();
		File iso_dir = new File(strPath);
		// ディレクトリが無い場合は空として扱う
		File[] listedFiles = iso_dir.listFiles();
		// listFiles returns null when the path is missing or is not a directory, so the picker
		// then shows only the cancel entry.
		final File[] files = listedFiles != null ? listedFiles : new File[0];

		// One extra slot holds the cancel label at the end, so entry indices 0 to files.length-1
		// map directly onto files.
		String[] str_items = new String[files.length + 1];

		for (int i = 0; i < files.length; i++) {
			File file = (File) files[i];
			str_items[i] = file.getName();
		}

		str_items[files.length] = getString(R.string.s70_btn_cancel);

		// ダイアログの作成
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s09_dlg_title_select))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the cancel entry gives which == files.length, so nothing is
						// stored and no import starts; for example, with 2 files, index 2 is
						// cancel.
						if (which < files.length) {
							File targetDir = (File) files[which];
							
							_tagetDir = targetDir.getAbsolutePath();
							importData();
						}
					}
				}).show();
	}

	private void importData() {

		String[] str_items = new String[] { getString(R.string.s70_btn_ok),
				getString(R.string.s70_btn_cancel) };

		// ダイアログの作成
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s09_dlg_kakunin_title))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is OK and index 1 is cancel, which falls through to default and
						// does nothing.
						switch (which) {
						case 0:
							// checkSDCardStatus has already shown a box naming the storage state;
							// this adds the general error, and the worker is not started.
							if (checkSDCardStatus() == false) {
								Util.showMessageBox(ImportFromAKNotepadActivity.this,
										"error",
										getString(R.string.s09_err_message_1));
								break;
							}

							progressDialog = new ProgressDialog(ImportFromAKNotepadActivity.this);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(true);
							progressDialog.show();

							// The import runs off the UI thread, and its outcome comes back only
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

			// The AKNotepadData folder is requested from DBAccess before any file is read, so it
			// is created even when the selection yields no files.
			DBAccess dbAccess = new DBAccess(ImportFromAKNotepadActivity.this);
			AppSetting appSetting = new AppSetting(
					ImportFromAKNotepadActivity.this);
			IOManager ioMan = new IOManager(ImportFromAKNotepadActivity.this);

			// インポートフォルダの作成
			Item exportFolderItem = dbAccess.createItem(dbAccess.getItem_Root()
					.getId(), ItemType.FOLDER, "AKNotepadData",
					new Date(), new Date(), 0,
					Enable.FALSE, ColorLabel.NONE,
					appSetting.getDispSubItemCount(),
					NewItemPosition.BOTTOM, "");

			String path = _tagetDir;
			File dir = new File(path);
			File[] files = dir.listFiles();
			// 選択されたのがフォルダでなくファイルの場合は、そのファイルを取り込む
			if (files == null) {
				// listFiles also returns null for a path that no longer exists, and in that case
				// the path itself is handed to the importer.
				files = new File[] { dir };
			}
			
			// "0" means every import returned true; a single false switches it to "1" for good
			// while the loop carries on. For example, with three files where the second fails, all
			// three are attempted and the result is "1".
			String result = "0";
			for (int i = 0; i < files.length; i++) {
				File file = (File) files[i];
				
				String filePath = file.getAbsolutePath();
				// Every file is placed under the id of the folder created above.
				boolean flg = ioMan.ImportAKNotepadData(filePath, exportFolderItem.getId());
				if(!flg)
				{
					result = "1";
				}
			}
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			message.setData(bundle);
			// The message carries only the result string, which the Handler reads back under the
			// same "result" key.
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
			// The key must match the one the worker puts into the Bundle.
			String result = msg.getData().get("result").toString();

			// Exactly "0" means success; any other value, here "1", shows the error box instead.
			if (result.compareTo("0") == 0) {
				dispFinishDialog();
			} else {
				Util.showMessageBox(ImportFromAKNotepadActivity.this, "error",
						getString(R.string.s09_err_message_2));
			}
		}
	};

	/**
	 * SDカードの状態をチェックする
	 * 
	 * @return マウント済みならtrue
	 */
	private boolean checkSDCardStatus() {
		// Only MEDIA_MOUNTED counts as usable. Every other state, read-only included, shows a box
		// titled with the raw state string and returns false. The comparison ignores case.
		boolean bRet = false;
		String strMedia = Environment.getExternalStorageState();

		/*** マウント済みかどうか。 trueならマウント。falseならアンマウント。 ***/
		if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			bRet = true;
		}

		/*** 読み取り専用でマウントされている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"SDカードが装着されていますが、読み取り専用・書き込み不可です");
		}

		/*** メディアがsdカードスロットに存在しない。 ***/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"SDカードが装着されていません");
		}

		/*** USBストレージとしてホストにマウントしている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"MEDIA_BAD_REMOVAL");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"MEDIA_CHECKING");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"MEDIA_NOFS");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"MEDIA_UNMOUNTABLE");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"MEDIA_UNMOUNTED");
		} else {
			Util.showMessageBox(ImportFromAKNotepadActivity.this, strMedia,
					"その他の要因で利用不可能");
		}
		return bRet;
	}

	private void dispFinishDialog() {

		// The dialog has a single OK entry, and both switch branches finish the activity, so any
		// choice closes this screen.
		String[] str_items = new String[] { getString(R.string.s70_btn_ok) };

		// インポート完了ダイアログ
		new AlertDialog.Builder(ImportFromAKNotepadActivity.this)
				.setTitle(getString(R.string.s09_dlg_title_finish))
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
	
	private String getAKNotepadExportDirectory() {
		
		// The path is built by appending to the external storage root; for example, a root of
		// "/sdcard" gives "/sdcard/AK_Notepad_Exported_Notes". Nothing here checks whether it
		// exists.
		File root = Environment.getExternalStorageDirectory();
		String strPath = root.getAbsolutePath();

		return strPath + "/AK_Notepad_Exported_Notes";
	}	

}
