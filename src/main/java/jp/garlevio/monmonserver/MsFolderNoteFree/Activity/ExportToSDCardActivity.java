/*
 * Backs up the user's data to a dated file on external storage after the user confirms. The start
 * button opens a two-item list; choosing the first item does several things in order. It checks
 * the storage state, creates the app directory, and has IOManager export to a path built from
 * today's date. On success it shows a completion list that closes the screen. A failed check or
 * export shows an error box and leaves the screen open so the user can retry or cancel.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ExportToSDCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.export_to_sdcard_activity);
        // --- [開始]ボタン ---
        ((Button) findViewById(R.id.id10_btn_start)).setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v){
        				backupSDCard();
        			}
        		}        
        	);
        // --- [キャンセル]ボタン ---
        ((Button) findViewById(R.id.id10_btn_cancel)).setOnClickListener(
        		new View.OnClickListener() {
        			public void onClick(View v){
        				finish();
        			}
        		}
        	);
    }

    /*
     * バックアップ処理
     */
    private void backupSDCard() {
    	// Item order matters: the switch below treats index 0 as confirm. The cancel item at index
    	// 1 falls to default and does nothing beyond the list closing.
    	String[] items = { getString(R.string.s70_btn_ok), getString(R.string.s70_btn_cancel) };
    	new AlertDialog.Builder(ExportToSDCardActivity.this)
    	.setTitle(getString(R.string.s10_dlg_kakunin_title))
    	.setItems(items, new DialogInterface.OnClickListener() {
			@Override
    		public void onClick(DialogInterface dialog, int which) {
    			switch (which) {
    			case 0:
    				// Constructed before the storage check, so an IOManager exists even when the
    				// export is abandoned.
    				IOManager ioMan = new IOManager(ExportToSDCardActivity.this);

    				// (1) SDカードマウント状態を確認しMountされてなければメッセージを表示して終了
    				if (checkSDCardStatus() == false) {
    					// checkSDCardStatus has already shown its own state-specific box, so a
    					// non-writable card produces two message boxes: that one and this generic
    					// one.
    					Util.showMessageBox(ExportToSDCardActivity.this, "error", getString(R.string.s10_err_message_1));
    					return;
    				}

    				// (2) MsFolderNoteディレクトリを作成する
    				DirectoryManager.createMsFolderNoteDirectory();

    				// (3) ユーザデータをファイルへエクスポートする
    				String dstFilePath = getExportPath();
    				// A false result returns early without finishing, so the finish dialog is
    				// reached only after a successful export.
    				if (ioMan.ExportMsFolderNoteData(dstFilePath) == false) {
    					// (3-1) 失敗したらメッセージを表示して終了
    					Util.showMessageBox(ExportToSDCardActivity.this, "error", getString(R.string.s10_err_message_2));
    					return;
    				}
    				// (3-2) 成功したらメッセージを表示して画面を終了する
    				dispFinishDialog();
				break;
				default:
				break;
    			}
    		}
    	}).show();
    }

    /*
     * データのバックアップ用の 移動先ファイルパスを生成
     */
    private String getExportPath() {
    	String exportPath = DirectoryManager.getMsFolderNoteDirectory();
    	// String.valueOf turns a null directory into the text "null" instead of throwing, so the
    	// path is always built.
    	StringBuilder sb = new StringBuilder(String.valueOf(exportPath));
        // For directory D and date string S from Util, the result is "D/UserBackupS.bak". Two
        // exports that get the same S write to the same file name.
        sb.append("/UserBackup").append(Util.convDateToString_YYYYMMDD_RemoveSlash(new Date())).append(".bak");
        return sb.toString();
    }

    /**
     * SDカードのマウント状態を調べます
     * @return true：マウントされてる、false:されてない
     */
    private boolean checkSDCardStatus() {
    	boolean bRet = false;
    	// The state string is compared against each Environment constant in turn; the first match
    	// decides the message.
    	String str = Environment.getExternalStorageState();
    	// Only a fully mounted, read-write state returns true; read-only media is rejected because
    	// the export must write.
    	if (str.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
    		// SDカードが取り付けられており、読み書き可能である場合
    		bRet = true;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
    		// SDカードが取り付けられているが、読み取り専用・書き込み不可である場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "SDカードが装着されていますが、読み取り専用・書き込み不可です");
    		// Every non-mounted branch shows a box titled with the raw state string and leaves
    		// bRet false.
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
    		// SDカードが取り付けられていない場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "SDカードが装着されていません");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
    		// SDカードが取り付けられているが、USBストレージとしてPCなどにマウント中である場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "SDカードが装着されていますが、USBストレージとしてPCなどにマウント中です");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
    		// SDカードが取り外しましたが、取り外し設定が行われていない場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "MEDIA_BAD_REMOVAL");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
    		// SDカードをチェックしている状態である場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "MEDIA_CHECKING");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
    		// SDカードのファイルシステムが認識できない場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "MEDIA_NOFS");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
    		// SDカードマウント不可能な状態(ファイルシステムが壊れている等)である場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "MEDIA_UNMOUNTABLE");
    		bRet = false;
    	} else if (str.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
    		// SDカードマウントされていない状態である場合
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "MEDIA_UNMOUNTED");
    		bRet = false;
    	} else {
    		// その他
    		Util.showMessageBox(ExportToSDCardActivity.this, str, "その他の要因で利用不可能");
    		// Catches any state not listed above, so an unrecognised value is still reported and
    		// rejected.
    		bRet = false;
    	}
    	return bRet;
    }

    /*
     * 完了ダイアログの表示
     */
    private void dispFinishDialog() {
    	String[] items = { getString(R.string.s70_btn_ok) };
    	new AlertDialog.Builder(ExportToSDCardActivity.this)
    	.setTitle(getString(R.string.s10_dlg_title_finish))
    	.setItems(items, new DialogInterface.OnClickListener() {
			@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// The list has a single item, so which is normally 0. Both branches call finish,
    			// so any selection closes the screen.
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
