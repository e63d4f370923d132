/*
 * Runs at most one round of daily work per calendar date each time the broadcast arrives. The
 * stored last-run date is compared with today's date, and a mismatch starts the work. Depending on
 * two settings, it then writes an automatic backup to external storage and prunes older automatic
 * backups down to the configured count. Backups share one directory and are named AutoBackup plus
 * a yyyyMMdd date and .bak, which lets the pruning step order them by plain string comparison.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;

/**
 * 日単位の処理 例えばバックアップ処理など 起動タイミングは日付が変わった時
 *
 */
public class DateProcReceiver extends BroadcastReceiver {
	/**
	 * Kept from onReceive so the private helpers can build AppSetting and IOManager without
	 * passing the context around.
	 */
	private Context _context;

	/**
	 * Any exception from the daily work is swallowed here, so the receiver itself never throws.
	 */
	public void onReceive(Context context, Intent intent) {
		try {
			_context = context;
			// 対象の時間処理を実行
			startDateProc();
		} catch (Exception e) {
		}
	}

	/**
	 * 日単位の時間処理を実行する。
	 */
	private void startDateProc() {

		AppSetting appSetting = new AppSetting(_context);

		// 現在日付と前回実行日付を取得
		String curDate = Util.convDateToString_YYYYMMDD(new Date());
		String lastDate = appSetting.getLastDateProcDate();

		// 最後に実行した日付と現在の日付を比較
		if (lastDate.equals(curDate) == false) {
			// The date is recorded before the work runs. A second broadcast on the same day is
			// skipped, and if the backup throws it is not retried until the date changes.
			appSetting.setLastDateProcDate(curDate);
			// --------------------------------
			// 本体処理
			// --------------------------------
			// データの自動バックアップ作成
			if (appSetting.getEnableAutoBackupCreate() == Enable.TRUE) {
				startDailyBackup();
			}
			// 指定数以上になったバックアップ削除を実行
			if (appSetting.getEnableAutoBackupDelete() == Enable.TRUE) {
				// Runs independently of the backup setting, so pruning still happens when
				// automatic creation is off.
				deleteOldBackup();
			}
		}

	}

	/**
	 * デイリーバックアップを実行
	 */
	private void startDailyBackup() {
		IOManager ioMan = new IOManager(_context);

		// SDCARDの接続状態を確認
		if (checkSDCardStatus() == true) {
			// バックアップ先ディレクトリの作成
			DirectoryManager.createMsFolderNoteDirectory();
			// バックアップを実行
			// バックアップファイルパスを生成
			String dstFilePath = getExportPath();
			if (ioMan.ExportMsFolderNoteData(dstFilePath) == false) {
			}
		}
	}

	/**
	 * 削除処理を起動
	 * ・設定値を参照し、指定された値以上のバックアップファイルを消す。
	 */
	private void deleteOldBackup() {
		ArrayList<String> backupList = new ArrayList<String>();
		String path;
		File[] files;
		String fileName;
		String filepath;
		File delFile;
		int i;
		// バックアップ保持数取得
		AppSetting appSetting = new AppSetting(_context);

		// バックアップの一覧を取得
		path = DirectoryManager.getMsFolderNoteDirectory();
		File dir = new File(path);
		// listFiles returns null when the directory does not exist or is not a directory, which
		// the next check covers.
		files = dir.listFiles();
		// フォルダが存在しない場合は何もしない
		if (files == null) {
			return;
		}
		for (i = 0; i < files.length; i++) {
			File file = files[i];
			fileName = file.getName();
			// Any file whose name contains AutoBackup is counted, whatever its extension; manual
			// exports are left alone unless their names contain it.
			if ( fileName.indexOf("AutoBackup") != -1 ) {
				backupList.add(file.getAbsolutePath());
			}
		}
		// 新しいものが前に来るようにソート
		sortStringArrayList(backupList);
		// 削除処理（古いものから削除）
		int backupSize = backupList.size();
		// The list is newest first, so removing the last entry drops the oldest. For example, a
		// count of 3 with 5 backups deletes two files and stops at 3. A count of 0 or less deletes
		// every backup. The list shrinks even if delete fails, so the loop always ends.
		while (appSetting.getBackupDataCount() < backupList.size()) {
			filepath = backupList.get(backupList.size() - 1);
			delFile = new File(filepath);
			delFile.delete();
			backupList.remove(backupList.size() - 1);
		}
	}

	/**
	 * Comparing str2 against str1 reverses natural order, giving a descending, case-insensitive
	 * sort. Since the date digits are fixed-width yyyyMMdd, a later date sorts first.
	 */
	public class StringComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String str1 = (String) o1;
			String str2 = (String) o2;
			return str2.compareToIgnoreCase(str1);
		}
	}

	/**
	 * arrayListを降順にソートする
	 *
	 * @param arrayList
	 *            ソート対象のArrayList
	 */
	private void sortStringArrayList(ArrayList<String> arrayList) {
		// ソート対象をオブジェクトの配列に変更
		Object[] oa = arrayList.toArray();
		// オブジェクトをStringとして比較し、ソートする
		Arrays.sort(oa, new StringComparator());
		// 一旦ArrayList内の要素をクリア
		arrayList.clear();
		// 降順でArrayListに再追加
		for (int i = 0; i < oa.length; i++) {
			// Refills the caller's own list in place, so deleteOldBackup sees the sorted order
			// without a return value.
			String task = (String) oa[i];
			arrayList.add(task);
		}
	}

	/**
	 * SDCARDの接続をチェックする
	 *
	 * @return SDCARDが接続可能:true,接続不可能:false
	 */
	private boolean checkSDCardStatus() {
		// Only MEDIA_MOUNTED yields true. A read-only mount and every other state, including ones
		// not listed, leave false because the backup must be written.
		boolean result = false;
		String storageStatus;
		storageStatus = Environment.getExternalStorageState();
		if (storageStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			result = true;
		} else if (storageStatus
				.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			result = false;
		} else if (storageStatus.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			// SDカードなし
			result = false;
		} else if (storageStatus.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			// PCに接続中
			result = false;
		} else if (storageStatus
				.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {// 取り出し不良 SDカードあり
			result = false;
		} else if (storageStatus.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			result = false;
		} else if (storageStatus.equalsIgnoreCase(Environment.MEDIA_NOFS)) {// 空
			result = false;
		} else if (storageStatus
				.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			result = false;
		} else if (storageStatus.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			result = false;
		}
		return result;
	}

	/**
	 * エクスポート先のファイルパスを生成する
	 *
	 * @return エクスポート先ファイルパス（ディレクトリ/AutoBackup + 前日の日付 + .bak）
	 */
	private String getExportPath() {
		String path;
		String dateStr;

		dateStr = "";
		path = DirectoryManager.getMsFolderNoteDirectory();

		// The name uses yesterday's date, so a backup made when the date changes carries the day
		// that just ended.
		Date yesterdayDate = Util.addDate_date(new Date(),-1);
		dateStr = Util.convDateToString_YYYYMMDD_RemoveSlash(yesterdayDate);

		path = path + "/" + "AutoBackup" + dateStr + ".bak";
		return path;
	}
}
