package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * アイテムタイプ定数
 *
 */
public class ItemType {
	/**
	 * 親無しDUMMYアイテム
	 */
	public static final int ROOT = 0;
	/**
	 * リサイクルビン
	 */
	public static final int RECYCLE_BIN = 1;
	/**
	 * フォルダ
	 */
	public static final int FOLDER = 2;
	/**
	 * ノート
	 */
	public static final int NOTE = 3;
}
