/*
 * Builds the path of, and creates, the MsFolderNote folder directly under the external storage
 * root.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.os.Environment;

import java.io.File;

public class DirectoryManager {
	/*
	 * MsFolderNoteディレクトリパス取得
	 */
	public static String getMsFolderNoteDirectory(){
		File sdDir = Environment.getExternalStorageDirectory();
		String path = sdDir.getAbsolutePath();
		
		return path + "/MsFolderNote";
	}
	
	/*
	 * MsFolderNoteディレクトリ作成
	 */
	public static boolean createMsFolderNoteDirectory(){
		boolean rc = false;
		File sdDir = Environment.getExternalStorageDirectory();
		if (sdDir.exists() && sdDir.canWrite()) {

			File newDir = new File(sdDir.getAbsolutePath() + "/MsFolderNote");
			
			// mkdir creates only this last level and returns false if the folder already exists or
			// cannot be made; false is also returned when storage is missing or not writable.
			rc = newDir.mkdir();
		}
		return rc;
	}
}
