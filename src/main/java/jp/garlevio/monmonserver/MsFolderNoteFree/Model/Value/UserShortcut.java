package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * ユーザーショートカット設定
 *
 */
public class UserShortcut {
	/**
	 * ノート編集
	 */
	public static final int NOTE_EDIT = 0;
	/**
	 * ノートビューワー
	 */
	public static final int NOTE_VIEW = 1;
	/**
	 * カラーメニュー
	 */
	public static final int COLOR_LABEL = 2;
	/**
	 * タイトル名
	 */
	public static final int TITLE_NAME = 3;
}
