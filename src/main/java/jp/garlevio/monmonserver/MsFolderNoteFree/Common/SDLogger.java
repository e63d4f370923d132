/*
 * Appends timestamped text lines to a file on external storage. The constructors create the target
 * folder under the storage root and fix the file path; trace, error and syserror each prefix the
 * message with the current time and a level tag and pass it to logout, which opens the file in
 * append mode as UTF-8, writes one line and closes it. Nothing is written while the enable flag is
 * false.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * SDログクラス
 */
public class SDLogger {

	private static final String OUTPUT_DIR = "/SDCardLogger";
	private static final String LOGFILE_NAME = "/log.txt";

	private String _logfilePath = "";
	/**
	 * Starts true, so logging is on until setEnable(false) is called.
	 */
	private boolean _enable = true;

	/*
	 * コンストラクタ
	 */
	public SDLogger(){
		// ディレクトリを作成
		createOutputDirectory(OUTPUT_DIR);

		// ログ出力ファイルパスセット
		_logfilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ OUTPUT_DIR + LOGFILE_NAME;
	}

	/**
	 * dirName and fileName are joined under the storage root with slashes added, and mkdir creates
	 * only one level, so the parent of dirName must already exist.
	 */
	public SDLogger(String dirName,String fileName){
		// ディレクトリ作成
		createOutputDirectory("/"+dirName);

		// ログ出力ファイルパスセット
		_logfilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + dirName + "/" + fileName;
	}

	//*******************************************************************
	//	public メソッド
	//*******************************************************************
	/*
	 * トレース出力
	 */
	public void trace(String msg){
		if(_enable == false)return;

		Date date = new Date();
		// Each level tag is seven characters wide between the bars, so messages line up in the
		// file.
		String temp = convDateToString(date)+" |       | "+msg;
		logout(temp);
	}

	/*
	 * エラー出力
	 */
	public void error(String msg){
		if(_enable == false)return;

		Date date = new Date();
		String temp = convDateToString(date)+" | error | "+msg;
		logout(temp);
	}

	/*
	 * システムエラー出力
	 */
	public void syserror(String msg){
		if(_enable == false)return;

		Date date = new Date();
		String temp = convDateToString(date)+" |sys-err| "+msg;
		logout(temp);
	}

	/*
	 * 有効フラグを取得
	 */
	public boolean getEnable(){
		return _enable;
	}

	/*
	 * 有効フラグをセット
	 */
	public void setEnable(boolean flg){
		_enable = flg;
	}

	//*******************************************************************
	//	private メソッド
	//*******************************************************************
	/*
	 * ログ出力ディレクトリを作成
	 */
	private boolean createOutputDirectory(String dirName){
		File sdDir;
		boolean rc = false;

		/*ファイルパスとして外部ストレージを取得して、 後ろにディレクトリ名を追加します*/
		sdDir = Environment.getExternalStorageDirectory();

		// When storage is missing or not writable nothing is created and false is returned; the
		// constructors ignore the result, and later writes then fail inside logout.
		if(sdDir.exists() && sdDir.canWrite()){
			//ディレクトリ名をつけて、 Fileクラスとして作成
			File newDir = new File(sdDir.getAbsolutePath() + dirName);

			//実際にフォルダを作成します
			rc = newDir.mkdir();
		}
		return rc;
	}

	/*
	 * 日時文字列に変換
	 */
	private String convDateToString(Date date){
		String rc;

		if(date == null){
			rc = "";
		}else{
			String format = "yyyy/MM/dd HH:mm:ss";
			// A new formatter is made on each call and uses the default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			rc = sdf.format(date);
		}

		return rc;
	}

	/*
	 * ログ出力
	 */
	private void logout(String msg){
		BufferedWriter bw = null;
		try {
			// The true argument opens the file in append mode, so earlier log lines are kept.
			bw = new BufferedWriter(
					new OutputStreamWriter(
							new FileOutputStream(_logfilePath,true),"UTF-8"));

			bw.write(msg + "\n");
			bw.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally close also runs when write throws, and closing a writer a second time
			// has no effect; exceptions are only printed, so a failed log write never reaches the
			// caller.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
