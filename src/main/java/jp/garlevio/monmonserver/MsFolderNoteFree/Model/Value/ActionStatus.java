package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * タイマーアクション状態定数
 *
 */
public class ActionStatus {
	/**
	 * 待ち状態
	 */
	public static final int WAITING = 0;
	/**
	 * 完了状態
	 */
	public static final int DONE = 1;
}
