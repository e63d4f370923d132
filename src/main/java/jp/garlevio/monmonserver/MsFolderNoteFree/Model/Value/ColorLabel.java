package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * 色ラベル定数
 *
 */
public class ColorLabel {
	/**
	 * レッド
	 */
	public static final int RED = 0;
	/**
	 * オレンジ
	 */
	public static final int ORANGE = 1;
	/**
	 * イエロー
	 */
	public static final int YELLOW = 2;
	/**
	 * グリーン
	 */
	public static final int GREEN = 3;
	/**
	 * ブルー
	 */
	public static final int BLUE = 4;
	/**
	 * パープル
	 */
	public static final int PURPLE = 5;
	/**
	 * ピンク
	 */
	public static final int PINK = 6;
	/**
	 * ブラック
	 */
	public static final int BLACK = 7;
	/**
	 * ラベル無し
	 */
	public static final int NONE = 8;
}
