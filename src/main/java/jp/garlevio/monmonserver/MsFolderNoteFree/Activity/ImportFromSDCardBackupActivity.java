/*
 * Restores note data from a .bak file chosen in the app's own directory. The OK button lists the
 * matching files with a cancel entry, and the chosen File is passed to a confirm dialog. When
 * storage is mounted, that dialog copies the file into _filepath and starts a background Runnable,
 * which calls IOManager and posts "0" or "1" to the Handler. The Handler then shows a finish
 * dialog or an error box, unless the activity is finishing.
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
import java.io.FilenameFilter;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ImportFromSDCardBackupActivity extends Activity {

	/**
	 * Created on the UI thread before the worker starts and dismissed by the worker once the
	 * restore call returns.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set only after storage passes the check and before the thread starts, so the worker always
	 * reads the file confirmed in the latest dialog.
	 */
	private File _filepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_from_sdcard_backup_activity);

		Button okButton = (Button) findViewById(R.id.id11_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectResoreData();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.id11_btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void selectResoreData() {
		String strPath = DirectoryManager.getMsFolderNoteDirectory();
		File iso_dir = new File(strPath);
		// ディレクトリが無い場合は空として扱う
		File[] listedFiles = iso_dir.listFiles(getFileExtensionFilter(".bak"));
		// listFiles gives null when the directory is missing or unreadable, so the picker then
		// offers only the cancel entry.
		final File[] files = listedFiles != null ? listedFiles : new File[0];

		// The extra last slot holds the cancel label, keeping indices 0 to files.length-1 aligned
		// with files.
		String[] str_items = new String[files.length + 1];

		for (int i = 0; i < files.length; i++) {
			File file = (File) files[i];
			str_items[i] = file.getName();
		}

		str_items[files.length] = getString(R.string.s11_btn_cancel);

		// ダイアログの作成
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s11_btn_ok))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel entry has index files.length and does nothing; for example,
						// with 3 backups, index 3 is cancel.
						if (which < files.length) {
							File filePath = (File) files[which];
							restoreSDCard(filePath);
						}
					}
				}).show();
	}

	/**
	 * Returns a FilenameFilter that matches files with the specified extension.
	 */
	public static FilenameFilter getFileExtensionFilter(String extension) {
		// Matches by a case-sensitive suffix of the name only: "a.bak" passes, while "a.BAK" and
		// "a.bak.old" do not. The extension must not be null, because String.endsWith throws on
		// null.
		final String _extension = extension;
		return new FilenameFilter() {
			@Override
			public boolean accept(File file, String name) {
				boolean ret = name.endsWith(_extension);
				return (ret);
			}
		};
	}

	private void restoreSDCard(final File filePath) {
		String[] str_items = new String[] {
				getString(R.string.s11_imp_dlg_ok),
				getString(R.string.s11_imp_dlg_cancel) };

		// ダイアログの作成
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s11_imp_dlg_title))
				.setItems(str_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 confirms and index 1 cancels; cancel reaches default and nothing
						// happens.
						switch (which) {
						case 0:
							// checkSDCardStatus has already shown its state-specific box; this
							// adds the general error and stops before _filepath is set.
							if (checkSDCardStatus() == false) {
								Util.showMessageBox(ImportFromSDCardBackupActivity.this,
										"error",
										getString(R.string.s11_err_message_1));
								break;
							}

							_filepath = filePath;
							progressDialog = new ProgressDialog(ImportFromSDCardBackupActivity.this);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(true);
							progressDialog.show();

							// The restore runs off the UI thread, and its result comes back only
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

			IOManager ioMan = new IOManager(ImportFromSDCardBackupActivity.this);

			String result = "0";
			// A single call restores the whole backup, and its boolean becomes "0" for true or "1"
			// for false.
			boolean flg = ioMan.ImportMsFolderNoteData(_filepath.getAbsolutePath());
			if(!flg)
			{
				result = "1";
			}
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			message.setData(bundle);
			// The Bundle carries only the result string, under the same "result" key that the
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
			// The key must match the one the worker puts into the Bundle.
			String result = msg.getData().get("result").toString();

			// Only "0" shows the finish dialog; "1" shows the restore error message.
			if (result.compareTo("0") == 0) {
				dispFinishDialog();
			} else {
				Util.showMessageBox(ImportFromSDCardBackupActivity.this, "error",
						getString(R.string.s11_err_message_2));
			}
		}
	};

	/**
	 * SDカードの状態をチェックする
	 * 
	 * @return マウント済みならtrue
	 */
	private boolean checkSDCardStatus() {
		// Only MEDIA_MOUNTED, compared ignoring case, returns true. Every other state, read-only
		// included, shows a box titled with the raw state and returns false.
		boolean bRet = false;
		String strMedia = Environment.getExternalStorageState();

		/*** マウント済みかどうか。 trueならマウント。falseならアンマウント。 ***/
		if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			bRet = true;
		}

		/*** 読み取り専用でマウントされている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"SDカードが装着されていますが、読み取り専用・書き込み不可です");
		}

		/*** メディアがsdカードスロットに存在しない。 ***/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"SDカードが装着されていません");
		}

		/*** USBストレージとしてホストにマウントしている。 **/
		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"MEDIA_BAD_REMOVAL");
		}

		else if (strMedia.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"MEDIA_CHECKING");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"MEDIA_NOFS");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"MEDIA_UNMOUNTABLE");
		} else if (strMedia.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"MEDIA_UNMOUNTED");
		} else {
			Util.showMessageBox(ImportFromSDCardBackupActivity.this, strMedia,
					"その他の要因で利用不可能");
		}
		return bRet;
	}

	private void dispFinishDialog() {

		// The dialog has one entry, and both switch branches call finish, so any choice closes
		// this screen.
		String[] str_items = new String[] { getString(R.string.s11_imp_dlg_finish_ok) };

		// インポート完了ダイアログ
		new AlertDialog.Builder(ImportFromSDCardBackupActivity.this)
				.setTitle(getString(R.string.s11_imp_dlg_title_finish))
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

}
