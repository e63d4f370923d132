/*
 * Stores one integer priority for each of nine color labels, counting one for no color, in the
 * private SharedPreferences file named ColorLabelPriority. Each getter returns 0 for a color that
 * has never been set, and each setter puts its key and commits right away through the single
 * editor created in the constructor.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class ColorLabelPriority {
	/**
	 * Each key is read by one getter and written by its matching setter; renaming a key leaves
	 * earlier saved values unread, and that color falls back to 0.
	 */
	private static final String KEY_RED_PRIORITY = "KEY_RED_PRIORITY";
	private static final String KEY_ORANGE_PRIORITY = "KEY_ORANGE_PRIORITY";
	private static final String KEY_YELLOW_PRIORITY = "KEY_YELLOW_PRIORITY";
	private static final String KEY_GREEN_PRIORITY = "KEY_GREEN_PRIORITY";
	private static final String KEY_BLUE_PRIORITY = "KEY_BLUE_PRIORITY";
	private static final String KEY_PURPLE_PRIORITY = "KEY_PURPLE_PRIORITY";
	private static final String KEY_PINK_PRIORITY = "KEY_PINK_PRIORITY";
	private static final String KEY_BLACK_PRIORITY = "KEY_BLACK_PRIORITY";
	private static final String KEY_NONE_PRIORITY = "KEY_NONE_PRIORITY";

	private SharedPreferences _pref;
	private SharedPreferences.Editor _editor;

	/*
	 * コンストラクタ
	 */
	public ColorLabelPriority(Context context){
		// The editor is created once and reused by all setters; since each setter puts one value
		// and commits at once, each commit writes only that value.
		_pref = context.getSharedPreferences("ColorLabelPriority", Context.MODE_PRIVATE);
		_editor = _pref.edit();
	}
	
	/*
	 * 赤色の優先順位を取得
	 */
	public int getRedPriority(){
		// Because the default is 0, a stored priority of 0 looks the same as one that was never
		// set.
		int priority = _pref.getInt(KEY_RED_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 赤色の優先順位をセット
	 */
	public void setRedPriority(int priority){
		_editor.putInt(KEY_RED_PRIORITY, priority);
		// commit writes synchronously, so a new instance reading the same file sees the value as
		// soon as this returns.
		_editor.commit();
	}
	
	/*
	 * オレンジ色の優先順位を取得
	 */
	public int getOrangePriority(){
		int priority = _pref.getInt(KEY_ORANGE_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * オレンジ色の優先順位をセット
	 */
	public void setOrangePriority(int priority){
		_editor.putInt(KEY_ORANGE_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 黄色の優先順位を取得
	 */
	public int getYellowPriority(){
		int priority = _pref.getInt(KEY_YELLOW_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 黄色の優先順位をセット
	 */
	public void setYellowPriority(int priority){
		_editor.putInt(KEY_YELLOW_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 緑色の優先順位を取得
	 */
	public int getGreenPriority(){
		int priority = _pref.getInt(KEY_GREEN_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 緑色の優先順位をセット
	 */
	public void setGreenPriority(int priority){
		_editor.putInt(KEY_GREEN_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 青色の優先順位を取得
	 */
	public int getBluePriority(){
		int priority = _pref.getInt(KEY_BLUE_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 青色の優先順位をセット
	 */
	public void setBluePriority(int priority){
		_editor.putInt(KEY_BLUE_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 紫色の優先順位を取得
	 */
	public int getPurplePriority(){
		int priority = _pref.getInt(KEY_PURPLE_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 紫色の優先順位をセット
	 */
	public void setPurplePriority(int priority){
		_editor.putInt(KEY_PURPLE_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * ピンク色の優先順位を取得
	 */
	public int getPinkPriority(){
		int priority = _pref.getInt(KEY_PINK_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * ピンク色の優先順位をセット
	 */
	public void setPinkPriority(int priority){
		_editor.putInt(KEY_PINK_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 黒色の優先順位を取得
	 */
	public int getBlackPriority(){
		int priority = _pref.getInt(KEY_BLACK_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 黒色の優先順位をセット
	 */
	public void setBlackPriority(int priority){
		_editor.putInt(KEY_BLACK_PRIORITY, priority);
		_editor.commit();
	}
	
	/*
	 * 無色の優先順位を取得
	 */
	public int getNonePriority(){
		// The none entry has its own key like the eight named colors and uses the same default of
		// 0.
		int priority = _pref.getInt(KEY_NONE_PRIORITY, 0);
		return priority;
	}
	
	/*
	 * 無色の優先順位をセット
	 */
	public void setNonePriority(int priority){
		_editor.putInt(KEY_NONE_PRIORITY, priority);
		_editor.commit();
	}
}
