package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * ノートアクション
 *
 */
public class NoteToolBar {
	/**
	 * [REDO]ボタン
	 */
	public static final int REDO = 0;
	/**
	 * [UNDO]ボタン
	 */
	public static final int UNDO = 1;
	/**
	 * [前面へ]ボタン
	 */
	public static final int FOCUS_TOP = 2;
	/**
	 * [後面へ]ボタン
	 */
	public static final int FOCUS_BOTTOM = 3;
	/**
	 * [日付挿入]ボタン
	 */
	public static final int INSERT_DATE = 4;
	/**
	 * [時間挿入]ボタン
	 */
	public static final int INSERT_TIME = 5;
	/**
	 * [文字数]ボタン
	 */
	public static final int TEXT_COUNT = 6;
	/**
	 * [貼り付け]ボタン
	 */
	public static final int PASTE = 7;
	/**
	 * [全選択]ボタン
	 */
	public static final int SELECT_ALL = 8;
	/**
	 * [矩形選択]ボタン
	 */
	public static final int SELECT_START = 9;
	/**
	 * [コピー]ボタン
	 */
	public static final int COPY = 10;
	/**
	 * [切り取り]ボタン
	 */
	public static final int CUT = 11;
	/**
	 * [ユーザー文字列挿入]ボタン
	 */
	public static final int INSERT_USER_TEXT = 12;
	/**
	 * [保存]ボタン
	 */
	public static final int SAVE = 13;
	/**
	 * [キャンセル]ボタン
	 */
	public static final int CANCEL = 14;
	/**
	 * [ﾒｰﾙ]ボタン
	 */
	public static final int MAIL= 15;
	/**
	 * [SDカード]ボタン
	 */
	public static final int SDCARD = 16;
	/**
	 * なし
	 */
	public static final int NONE = 17;
}
