package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * クリップボード状態定数
 *
 */
public class ClipBoardStatus {
	/**
	 * 無し
	 */
	public static final int NOTHING = 0;
	/**
	 * 単一アイテム切り取り
	 */
	public static final int CUT = 1;
	/**
	 * 単一アイテムコピー
	 */
	public static final int COPY = 2;
	/**
	 * 複数アイテム切り取り
	 */
	public static final int CUT_MULTI = 3;
	/**
	 * 複数アイテムコピー
	 */
	public static final int COPY_MULTI = 4;
}
