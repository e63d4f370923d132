/*
 * Seven integer codes, 0 through 6, one per note colour pattern, numbered in the same order as
 * their names.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * ノート カラー定数
 *
 */
public class NoteColor {
	public static final int PATTERN_01 = 0;
	public static final int PATTERN_02 = 1;
	public static final int PATTERN_03 = 2;
	public static final int PATTERN_04 = 3;
	public static final int PATTERN_05 = 4;
	public static final int PATTERN_06 = 5;
	public static final int PATTERN_07 = 6;
}
