package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * タイマーアクションタイプ定数
 *
 */
public class ActionType {
	/**
	 * アラート
	 */
	public static final int ALERT = 0;
	/**
	 * フォルダ移動
	 */
	public static final int MOVE_FOLDER = 1;
	/**
	 * 色ラベル変更
	 */
	public static final int CHANGE_COLOR_LABEL = 2;
}
