package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * アイテム編集モード定数
 *
 */
public class ItemEditMode {
	/**
	 * ノート作成
	 */
	public static final int CREATE_NOTE = 0;
	/**
	 * ノート編集
	 */
	public static final int EDIT_NOTE = 1;
	/**
	 * フォルダー作成
	 */
	public static final int CREATE_FOLDER = 2;
	/**
	 * フォルダー編集
	 */
	public static final int EDIT_FOLDER = 3;
}
