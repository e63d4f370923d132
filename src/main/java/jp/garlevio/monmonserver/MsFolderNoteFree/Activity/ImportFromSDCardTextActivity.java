/*
 * Lets the user pick a .txt file from the app's note directory and import it under the database's
 * root item. The OK button lists the matching files in a dialog. Picking one opens a confirm
 * dialog, which checks external storage, shows a spinner and starts a worker thread. The worker
 * reads the chosen file from the _filepath field and posts "0" (success) or "1" (failure) in a
 * Bundle to the handler. The handler then shows a finish dialog that closes the activity, or an
 * error box.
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
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ImportFromSDCardTextActivity extends Activity {

	/**
	 * コンストラクタ
	 */
	public ImportFromSDCardTextActivity() {
	}

	/** onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.import_from_sdcard_text_activity);

		// OKボタン
		((Button)findViewById(R.id.id26_btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectResoreData();
			}
		});

		// Cancelボタン
		((Button)findViewById(R.id.id26_btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** リストアデータを選択*/
	private void selectResoreData() {
		String path = DirectoryManager.getMsFolderNoteDirectory();
		File dir = new File(path);

		// Only names ending exactly in lower-case ".txt" pass, so "memo.TXT" is not listed.
		File[] listed = dir.listFiles(getFileExtensionFilter(".txt"));
		// フォルダが存在しない場合は空の一覧として扱う
		final File[] files = (listed != null) ? listed : new File[0];
		// One extra slot holds the cancel label at the end; with two files the array has three
		// entries and index 2 is cancel.
		String[] str_items = new String[files.length + 1];
		int i=0;
		for (File file:files) {
			str_items[i] = file.getName();
			i ++;
		}
		str_items[files.length] = getString(R.string.s26_btn_cancel);
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s26_btn_ok) )
		.setItems(str_items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// リストア処理呼び出し
						if (which < files.length) {
							File filePath = files[which];
							restoreSDCard(filePath);
						}
					}
				}
		)
		.show();
	}

	/** フィルター取得 */
	public static FilenameFilter getFileExtensionFilter(String extension) {
	    // A final local copy is needed so the anonymous filter below can read the argument.
	    final String _extension = extension;
	    return new FilenameFilter() {
	        public boolean accept(File file, String name) {
	            // The test looks only at the name's suffix and is case-sensitive.
	            boolean ret = name.endsWith(_extension);
	            return ret;
	        }
	    };
	}

	/** SDカードからテキストファイルをリストア*/
	private void restoreSDCard(final File filePath) {

		String[] str_items = new String[2];
		str_items[0] = getString(R.string.s26_imp_dlg_ok);
		str_items[1] = getString(R.string.s26_imp_dlg_cancel);

		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s26_imp_dlg_title) )
		.setItems(str_items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// On failure the status check has already shown its own box naming the
						// storage state, and this adds the generic error message.
						if (checkSDCardStatus() == false) {
							// エラーの場合
							Util.showMessageBox(ImportFromSDCardTextActivity.this,"error",
									getString(R.string.s26_err_message_1));
							return;
						} else {
							// 選択したファイルの取り込みを別スレッドで実行
							_filepath = filePath;
							progressDialog = new ProgressDialog(ImportFromSDCardTextActivity.this);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(true);
							progressDialog.show();
							// Each import starts a new thread that runs the same shared runnable
							// instance.
							Thread thread = new Thread(runnable);
							thread.start();
						}
						break;
					case 1:
						break;
					}
				}
		})
		.show();
	}

	/** SDカードの状態チェック */
	private boolean checkSDCardStatus() {
		boolean ret = false;
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable; a read-only mount returns false like every other
		// state.
		if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			// 正常
			ret = true;
		} else {
			if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				Util.showMessageBox(this,status,"SDカードが装着されていますが、読み取り専用・書き込み不可です");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
				Util.showMessageBox(this,status,"SDカードが装着されていません");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
				Util.showMessageBox(this,status,"SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
				Util.showMessageBox(this,status,"MEDIA_BAD_REMOVAL");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
				Util.showMessageBox(this,status,"MEDIA_CHECKING");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
				Util.showMessageBox(this,status,"MEDIA_NOFS");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
				Util.showMessageBox(this,status,"MEDIA_UNMOUNTABLE");
			} else if (status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
				Util.showMessageBox(this,status,"MEDIA_UNMOUNTED");
			} else {
				Util.showMessageBox(this,status,"その他の要因で利用不可能");
			}
		}
		return ret;
	}

	// 終了ダイアログ
	private void dispFinishDialog() {

		String[] str_items = new String[1];
		str_items[0] = getString(R.string.s26_imp_dlg_finish_ok);

		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s26_imp_dlg_title_finish) )
		.setItems(str_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The list has a single item, so which is 0, and both branches close the activity
				// anyway.
				switch (which) {
				case 0:
					finish();
					break;
				default:
					finish();
				}
			}
		})
		.show();
	}

	/** Threadの設定 */
	private File _filepath;
	private ProgressDialog progressDialog;
	private Runnable runnable = new Runnable() {
		public void run() {
			// Starts as failure, so only a true return from the import switches the result to "0".
			String result = "1"; // 0:正常終了、1：異常終了
			IOManager ioMan = new IOManager(ImportFromSDCardTextActivity.this);
			DBAccess dbAccess = new DBAccess(ImportFromSDCardTextActivity.this);
			Item root = dbAccess.getItem_Root();
			// Imported notes are placed under the root item's id, fetched fresh from the database
			// on this worker thread.
			if (ioMan.ImportTextData(_filepath.getAbsolutePath(), root.getId()) ) {
				result = "0";
			}
			// 取り込み結果をUIスレッドへ返す
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			message.setData(bundle);
			// The handler was built while the activity was constructed on the main thread, so
			// handleMessage runs there and can safely show dialogs.
			handler.sendMessage(message);
			// ProgressDialogを閉じる
			progressDialog.dismiss();
		}
	};
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 画面を離れた後は結果のダイアログを出さない
			if (isFinishing()) {
				return;
			}
			// Reads the "result" string the runnable put in the Bundle; compareTo returning 0
			// means it is exactly "0".
			String result = msg.getData().get("result").toString();
			if (result.compareTo("0") == 0) {
				// 正常終了
				dispFinishDialog();
			} else {
				// 異常終了
				Util.showMessageBox(ImportFromSDCardTextActivity.this, "error", getString(R.string.s26_err_message_2));
			}
		}
	};

}
