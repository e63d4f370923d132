package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * ノートデフォルトアクション定数
 *
 */
public class NoteDefaultAction {
	/**
	 * アイテム名クリック
	 */
	public static final int EDIT = 0;
	/**
	 * プレビュークリック
	 */
	public static final int PREVIEW = 1;
}
