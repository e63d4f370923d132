package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * 日付書式タイプ定数
 */
public class DateFormat {
	/**
	 * yyyyMMdd形式
	 */
	public static final int YYYYMMDD = 0;
	/**
	 * MMddyyyy形式
	 */
	public static final int MMDDYYYY = 1;
}
