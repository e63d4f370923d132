package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * アプリ カラー定数
 *
 */
public class AppColor {
	/**
	 * ブラック
	 */
	public static final int BLACK = 0;
	/**
	 * オレンジ
	 */
	public static final int ORANGE = 1;
	/**
	 * レッド
	 */
	public static final int RED = 2;
	/**
	 * ピンク
	 */
	public static final int PINK = 3;
	/**
	 * グリーン
	 */
	public static final int GREEN = 4;
	/**
	 * パープル
	 */
	public static final int PURPLE = 5;
	/**
	 * ブルー
	 */
	public static final int BLUE = 6;
}
