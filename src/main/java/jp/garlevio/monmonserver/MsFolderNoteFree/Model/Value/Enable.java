package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * 有効状態定数
 *
 */
public class Enable {
	/**
	 * 無効
	 */
	public static final int FALSE = 0;
	/**
	 * 有効
	 */
	public static final int TRUE = 1;
}
