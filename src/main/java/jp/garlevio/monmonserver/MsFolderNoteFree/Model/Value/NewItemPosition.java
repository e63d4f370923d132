package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * アイテム作成処理時の位置定数
 *
 */
public class NewItemPosition {
	/**
	 * 処理前のアイテムの位置を維持
	 */
	public static final int TOP = 0;
	/**
	 * 現在のアイテムを基準に下の位置に作成
	 */
	public static final int BOTTOM = 1;
}
