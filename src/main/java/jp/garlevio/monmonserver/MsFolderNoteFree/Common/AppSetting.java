/*
 * Wraps one private SharedPreferences file named "AppSetting" in typed get/set pairs, one pair per
 * key constant. Each getter reads its key and falls back to a fixed default when the key has never
 * been written, so callers always get a value. Each setter puts its value through the one editor
 * made in the constructor and commits right away. Most settings are ints holding constants from
 * the Model.Value classes; user text, password and dates are strings. Values are not checked
 * against any range, so any int or string a caller passes is stored as is.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;
import android.content.SharedPreferences;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.DateFormat;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteDefaultAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteToolBar;

/**
 * SharedPreferencesアクセッサークラス。
 * @see SharedPreferences
 */
public class AppSetting{
    /**
     * These key strings are the names stored on disk. Changing a key's text hides the value saved
     * under the old name, and its getter then returns the default.
     */
    private static final String KEY_EDIT_TEXT_SIZE = "KEY_EDIT_TEXT_SIZE";
    private static final String KEY_VIEW_TEXT_SIZE = "KEY_VIEW_TEXT_SIZE";
    private static final String KEY_ZENTAI_LOCK = "KEY_ZENTAI_LOCK";
    private static final String KEY_NOTE_COLOR = "KEY_NOTE_COLOR";
    private static final String KEY_APP_COLOR = "KEY_APP_COLOR";
    /**
     * Eighteen toolbar slot keys, 01 to 18. Each slot holds one NoteToolBar constant, and the
     * getters' defaults give a full starting layout: slot 01 is SELECT_START, slot 17 is SDCARD,
     * and slot 18 is NONE.
     */
    private static final String KEY_NOTE_TOOL_BAR_01 = "KEY_NOTE_TOOL_BAR_01";
    private static final String KEY_NOTE_TOOL_BAR_02 = "KEY_NOTE_TOOL_BAR_02";
    private static final String KEY_NOTE_TOOL_BAR_03 = "KEY_NOTE_TOOL_BAR_03";
    private static final String KEY_NOTE_TOOL_BAR_04 = "KEY_NOTE_TOOL_BAR_04";
    private static final String KEY_NOTE_TOOL_BAR_05 = "KEY_NOTE_TOOL_BAR_05";
    private static final String KEY_NOTE_TOOL_BAR_06 = "KEY_NOTE_TOOL_BAR_06";
    private static final String KEY_NOTE_TOOL_BAR_07 = "KEY_NOTE_TOOL_BAR_07";
    private static final String KEY_NOTE_TOOL_BAR_08 = "KEY_NOTE_TOOL_BAR_08";
    private static final String KEY_NOTE_TOOL_BAR_09 = "KEY_NOTE_TOOL_BAR_09";
    private static final String KEY_NOTE_TOOL_BAR_10 = "KEY_NOTE_TOOL_BAR_10";
    private static final String KEY_NOTE_TOOL_BAR_11 = "KEY_NOTE_TOOL_BAR_11";
    private static final String KEY_NOTE_TOOL_BAR_12 = "KEY_NOTE_TOOL_BAR_12";
    private static final String KEY_NOTE_TOOL_BAR_13 = "KEY_NOTE_TOOL_BAR_13";
    private static final String KEY_NOTE_TOOL_BAR_14 = "KEY_NOTE_TOOL_BAR_14";
    private static final String KEY_NOTE_TOOL_BAR_15 = "KEY_NOTE_TOOL_BAR_15";
    private static final String KEY_NOTE_TOOL_BAR_16 = "KEY_NOTE_TOOL_BAR_16";
    private static final String KEY_NOTE_TOOL_BAR_17 = "KEY_NOTE_TOOL_BAR_17";
    private static final String KEY_NOTE_TOOL_BAR_18 = "KEY_NOTE_TOOL_BAR_18";
    /**
     * Display counts that default to 0 in their getters; what a count of 0 shows is up to the
     * caller.
     */
    private static final String KEY_DISP_SUB_ITEM_COUNT  = "KEY_DISP_SUB_ITEM_COUNT";
    private static final String KEY_DISP_NOTE_TEXT_COUNT  = "KEY_DISP_NOTE_TEXT_COUNT";
    private static final String KEY_USER_TEXT = "KEY_USER_TEXT";
    /**
     * Holds the password string that setPassword writes and getPassword reads.
     */
    private static final String KEY_PWTXT = "KEY_PWTXT";
    private static final String KEY_NOTE_DEFAULT_ACTION = "KEY_NOTE_DEFAULT_ACTION";
    private static final String KEY_NEW_ITEM_POSITION = "KEY_NEW_ITEM_POSITION";
	private static final String KEY_DISP_NOTE_TOOLBAR = "KEY_DISP_NOTE_TOOLBAR";
    private static final String KEY_INIT_FLAG = "KEY_INIT_FLAG";
    private static final String KEY_GDOC_INIT_FLAG = "KEY_GDOC_INIT_FLAG";
    private static final String KEY_DATE_PROC_DATE = "KEY_DATE_PROC_DATE";
    private static final String KEY_ENABLE_AUTO_BACKUP_CREATE = "KEY_ENABLE_AUTO_BACKUP_CREATE";
    private static final String KEY_ENABLE_AUTO_BACKUP_DELETE = "KEY_ENABLE_AUTO_BACKUP_DELETE";
    private static final String KEY_BACKUP_DATA_COUNT = "KEY_BACKUP_DATA_COUNT";
    private static final String KEY_ACCOUNT_INDEX = "KEY_ACCOUNT_INDEX";
    /**
     * The constant name and the stored text differ: the key on disk is "INIT_START_DATE", without
     * the _KEY suffix.
     */
    private static final String INIT_START_DATE_KEY = "INIT_START_DATE";
    private static final String KEY_START_UP_COUNT = "KEY_START_UP_COUNT";
    /**
     * Key for the date format choice. Its stored value is a DateFormat constant, not a pattern
     * string.
     */
    private static final String DATE_FORMAT = "DATE_FORMAT";
    /**
     * The key text must stay exactly as written, because it is the name the billing state is
     * stored under.
     */
    private static final String SYS_BILLIND_DB_INITIALIZED = "SYS_BILLIND_DB_INITIALIZED";
    private static final String SYS_PURCHASED_PAID_VERSION = "SYS_PURCHASED_PAID_VERSION";
    private static final String SYS_ENABLE_DEBUG = "SYS_ENABLE_DEBUG";
    private static final String ADVERTISE_DATE = "ADVERTISE_DATE";
    private static final String KEY_TRY_ADVERTISE = "KEY_TRY_ADVERTISE";
    private static final String KEY_CAN_ADVERTISE = "KEY_CAN_ADVERTISE";

    /**
     * Read side of the preference file. Getters read through it directly, so they see any value a
     * setter has already committed, including one written by another AppSetting instance.
     */
    private SharedPreferences _pref;
    /**
     * One editor that every setter of this instance shares. Each setter commits right after its
     * single put, so no change stays pending and one setter never carries another's value along.
     */
    private SharedPreferences.Editor _editor;

    /**
     * Every instance opens the same file, "AppSetting", so all instances see the same values.
     */
    public AppSetting(Context pContext){
        // MODE_PRIVATE keeps the file to this app. The name "AppSetting" is what ties all
        // instances to the same stored values.
        _pref = pContext.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
        // The editor is created once here and reused, not opened again by each setter.
        _editor = _pref.edit();
    }

    public int getEditTextSize(){
        // Returns 14 until setEditTextSize has stored a size. The preview size below has the same
        // default but its own key, so the two sizes change separately.
        return _pref.getInt(KEY_EDIT_TEXT_SIZE, 14);
    }

    public void setEditTextSize(int pTextSize){
        _editor.putInt(KEY_EDIT_TEXT_SIZE, pTextSize);
        _editor.commit();
    }

    public int getPreviewTextSize(){
        return _pref.getInt(KEY_VIEW_TEXT_SIZE, 14);
    }

    public void setPreviewTextSize(int pTextSize) {
        _editor.putInt(KEY_VIEW_TEXT_SIZE, pTextSize);
        _editor.commit();
    }

    public int getZentaiLock(){
        // Defaults to Enable.FALSE, so the lock is off until it is explicitly set.
        return _pref.getInt(KEY_ZENTAI_LOCK, Enable.FALSE);
    }

    public void setZentaiLock(int pEnable) {
        _editor.putInt(KEY_ZENTAI_LOCK, pEnable);
        _editor.commit();
    }

    public int getNoteColor(){
        // Falls back to NoteColor.PATTERN_02 when no note color has been saved.
        return _pref.getInt(KEY_NOTE_COLOR, NoteColor.PATTERN_02);
    }

    public void setNoteColor(int pNoteColor) {
        _editor.putInt(KEY_NOTE_COLOR, pNoteColor);
        _editor.commit();
    }

    public int getAppColor(){
        // Falls back to AppColor.BLACK when no app color has been saved.
        return _pref.getInt(KEY_APP_COLOR, AppColor.BLACK);
    }

    public void setAppColor(int pAppColor) {
        _editor.putInt(KEY_APP_COLOR, pAppColor);
        _editor.commit();
    }

	/**
	 * Slot getters follow one pattern: they return the stored NoteToolBar constant for the slot,
	 * or that slot's default when the slot was never set.
	 */
	public int getNoteToolBar01(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_01, NoteToolBar.SELECT_START);
    }

    /**
     * Slot setters store the given constant as is. Nothing stops two slots from holding the same
     * action.
     */
    public void setNoteToolBar01(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_01, pNoteToolBar);
        _editor.commit();
    }
    public int getNoteToolBar02(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_02, NoteToolBar.COPY);
    }

    public void setNoteToolBar02(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_02, pNoteToolBar);
        _editor.commit();
    }

    public int getNoteToolBar03(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_03, NoteToolBar.CUT);
    }

    public void setNoteToolBar03(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_03, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar04(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_04, NoteToolBar.PASTE);
    }

    public void setNoteToolBar04(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_04, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar05(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_05, NoteToolBar.SAVE);
    }

    public void setNoteToolBar05(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_05, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar06(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_06, NoteToolBar.INSERT_USER_TEXT);
    }

    public void setNoteToolBar06(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_06, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar07(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_07, NoteToolBar.UNDO);
    }

    public void setNoteToolBar07(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_07, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar08(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_08, NoteToolBar.REDO);
    }

    public void setNoteToolBar08(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_08, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar09(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_09, NoteToolBar.SELECT_ALL);
    }

    public void setNoteToolBar09(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_09, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar10(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_10, NoteToolBar.INSERT_DATE);
    }

    public void setNoteToolBar10(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_10, pNoteToolBar);
        _editor.commit();
    }
    public int getNoteToolBar11(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_11, NoteToolBar.INSERT_TIME);
    }

    public void setNoteToolBar11(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_11, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar12(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_12, NoteToolBar.TEXT_COUNT);
    }

    public void setNoteToolBar12(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_12, pNoteToolBar);
        _editor.commit();
    }

    public int getNoteToolBar13(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_13, NoteToolBar.FOCUS_TOP);
    }

    public void setNoteToolBar13(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_13, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar14(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_14, NoteToolBar.FOCUS_BOTTOM);
    }

    public void setNoteToolBar14(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_14, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar15(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_15, NoteToolBar.CANCEL);
    }

    public void setNoteToolBar15(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_15, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar16(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_16, NoteToolBar.MAIL);
    }

    public void setNoteToolBar16(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_16, pNoteToolBar);
        _editor.commit();
    }
    
    public int getNoteToolBar17(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_17, NoteToolBar.SDCARD);
    }

    public void setNoteToolBar17(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_17, pNoteToolBar);
        _editor.commit();
    }
    
    /**
     * The last slot is the only one whose default is NoteToolBar.NONE.
     */
    public int getNoteToolBar18(){
        return _pref.getInt(KEY_NOTE_TOOL_BAR_18, NoteToolBar.NONE);
    }

    public void setNoteToolBar18(int pNoteToolBar) {
        _editor.putInt(KEY_NOTE_TOOL_BAR_18, pNoteToolBar);
        _editor.commit();
    }
    
    public int getDispSubItemCount(){
        // Returns 0 when no count has been saved.
        return _pref.getInt(KEY_DISP_SUB_ITEM_COUNT, 0);
    }

    public void setDispSubItemCount(int pCount){
        _editor.putInt(KEY_DISP_SUB_ITEM_COUNT, pCount);
        _editor.commit();
    }
    
    public int getDispNoteTextCount(){
        return _pref.getInt(KEY_DISP_NOTE_TEXT_COUNT, 0);
    }

    public void setDispNoteTextCount(int pCount){
        _editor.putInt(KEY_DISP_NOTE_TEXT_COUNT, pCount);
        _editor.commit();
    }

    /* アカウント関連 */
    // ユーザーテキスト
    public String getUserText() {
    	// Returns an empty string when no user text has been saved.
    	return _pref.getString(KEY_USER_TEXT, "");
    }
    public void setUserText(String pUserText) {
    	_editor.putString(KEY_USER_TEXT, pUserText);
    	_editor.commit();
    }
    // パスワードテキスト
    public String getPassword() {
    	// Reads back exactly the string setPassword stored, or an empty string if none was ever
    	// set.
    	return _pref.getString(KEY_PWTXT, "");
    }
    public void setPassword(String pPwtxt) {
    	_editor.putString(KEY_PWTXT, pPwtxt);
    	_editor.commit();
    }
    
    // アイテム起動時のアクション
    public int getNoteDefaultActtion() {
    	// Defaults to NoteDefaultAction.EDIT, the action used when an item is opened before this
    	// setting is changed.
    	return _pref.getInt(KEY_NOTE_DEFAULT_ACTION, NoteDefaultAction.EDIT);
    }
    public void setNoteDefaultActtion(int pAction) {
    	_editor.putInt(KEY_NOTE_DEFAULT_ACTION, pAction);
    	_editor.commit();
    }
    // 新規アイテムの位置
    public int getNewItemPosition() {
    	// Defaults to NewItemPosition.TOP.
    	return _pref.getInt(KEY_NEW_ITEM_POSITION, NewItemPosition.TOP);
    }
    public void setNewItemPosition(int pPosition) {
    	_editor.putInt(KEY_NEW_ITEM_POSITION, pPosition);
    	_editor.commit();
    }
    
    // ノートツールバーの表示
    public int getDispNoteToolbar() {
    	// Defaults to Enable.TRUE, so the toolbar shows until it is turned off, which is the
    	// reverse of the lock and backup flags.
    	return _pref.getInt(KEY_DISP_NOTE_TOOLBAR, Enable.TRUE);
    }
    public void setDispNoteToolbar(int pEnable) {
    	_editor.putInt(KEY_DISP_NOTE_TOOLBAR, pEnable);
    	_editor.commit();
    }
    
    // 初期化フラグ
    public int getInitFlag(){
    	// Returns 0 when the flag has never been set. Only the int stored by setInitFlag is
    	// compared against 0; this class gives no meaning to other values.
    	return _pref.getInt(KEY_INIT_FLAG, 0);
    }
    public void setInitFlag(int pFlag) {
    	_editor.putInt(KEY_INIT_FLAG, pFlag);
    	_editor.commit();
    }
    // GDocフラグ
    public int getGDocInitFlag(){
    	// Separate from the general init flag, with its own key and a default of 0.
    	return _pref.getInt(KEY_GDOC_INIT_FLAG, 0);
    }
    public void setGDocInitFlag(int pFlag) {
    	_editor.putInt(KEY_GDOC_INIT_FLAG, pFlag);
    	_editor.commit();
    }
    // 最終日付情報取得日
    public String getLastDateProcDate() {
    	// Returns an empty string until a date string is stored. Callers can test for the empty
    	// string to detect the first run, and the date's format is whatever the caller wrote.
    	return _pref.getString(KEY_DATE_PROC_DATE, "");
    }
    public void setLastDateProcDate(String pDateProcDate) {
    	_editor.putString(KEY_DATE_PROC_DATE, pDateProcDate);
    	_editor.commit();
    }
    
    // 自動バックアップ作成
    public int getEnableAutoBackupCreate(){
    	// Both auto backup switches default to Enable.FALSE, so nothing happens automatically
    	// until a user enables it.
    	return _pref.getInt(KEY_ENABLE_AUTO_BACKUP_CREATE, Enable.FALSE);
    }

    public void setEnableAutoBackupCreate(int pEnable){
    	_editor.putInt(KEY_ENABLE_AUTO_BACKUP_CREATE, pEnable);
        _editor.commit();
    }

    // 自動以前データ削除
    public int getEnableAutoBackupDelete(){
    	return _pref.getInt(KEY_ENABLE_AUTO_BACKUP_DELETE, Enable.FALSE);
    }

    public void setEnableAutoBackupDelete(int pEnable){
    	_editor.putInt(KEY_ENABLE_AUTO_BACKUP_DELETE, pEnable);
        _editor.commit();
    }
    
    // バックアップデータ数
    public int getBackupDataCount(){
    	// Returns 20 when no backup count has been saved. The setter accepts any int, including 0
    	// or a negative value.
    	return _pref.getInt(KEY_BACKUP_DATA_COUNT, 20);
    }

    public void setBackupDataCount(int pCount){
    	_editor.putInt(KEY_BACKUP_DATA_COUNT, pCount);
        _editor.commit();
    }
    
    // アカウント番号
    public int getAccountIndex(){
    	// Defaults to index 0. The index is stored as given and is not checked against any list of
    	// accounts.
    	return _pref.getInt(KEY_ACCOUNT_INDEX, 0);
    }

    public void setAccountIndex(int pAccountIndex){
    	_editor.putInt(KEY_ACCOUNT_INDEX, pAccountIndex);
    	_editor.commit();
    }
    
    public String getInitStartDate() {
    	// Returns an empty string when no start date has been saved.
    	return _pref.getString(INIT_START_DATE_KEY, "");
    }
    public void setInitStartDate(String pDateString) {
    	_editor.putString(INIT_START_DATE_KEY, pDateString);
    	_editor.commit();
    }
    
    public int getStartupCount() {
    	// Holds only what the caller passes. Counting up means reading this value, adding one and
    	// calling setStartupCount, so the increment happens outside this class.
    	return _pref.getInt(KEY_START_UP_COUNT, 0);
    }
    public void setStartupCount(int pCount) {
    	_editor.putInt(KEY_START_UP_COUNT, pCount);
    	_editor.commit();
    }
    
    public int getDateFormat() {
    	// Defaults to DateFormat.YYYYMMDD.
    	return _pref.getInt(DATE_FORMAT, DateFormat.YYYYMMDD);
    }
    public void setDateFormat(int pDateFormat) {
    	_editor.putInt(DATE_FORMAT, pDateFormat);
    	_editor.commit();
    }
    
    public int getBillingDBInitialized() {
    	// Returns 0 until setBillingDBInitialized stores a status.
    	return _pref.getInt(SYS_BILLIND_DB_INITIALIZED, 0);
    }
    public void setBillingDBInitialized(int pStatus){
    	_editor.putInt(SYS_BILLIND_DB_INITIALIZED, pStatus);
    	_editor.commit();
    }
    
    public int getPurchasedPaidVersion() {
    	// Returns 0 when no purchase state has been saved. The stored int is whatever
    	// setPurchasedPaidVersion last received.
    	return _pref.getInt(SYS_PURCHASED_PAID_VERSION, 0);
    }
    
    public void setPurchasedPaidVersion(int pPurchased) {
    	_editor.putInt(SYS_PURCHASED_PAID_VERSION, pPurchased);
    	_editor.commit();
    }
    
    public int getEnableDebug() {
    	// Returns 0 until setEnableDebug stores a value.
    	return _pref.getInt(SYS_ENABLE_DEBUG, 0);
    }
    
    public void setEnableDebug(int pEnable) {
    	_editor.putInt(SYS_ENABLE_DEBUG, pEnable);
    	_editor.commit();
    }

    // 広告の起動間隔
    public int getAdvertizeDate() {
    	// Returns -14 when unset, the only negative default in this class. Callers that compare it
    	// with another value must allow for it being below zero.
    	return _pref.getInt(ADVERTISE_DATE, -14);
    }
    
    public void setAdvertizeDate(int pEnable) {
    	_editor.putInt(ADVERTISE_DATE, pEnable);
    	_editor.commit();
    }
    
    public int getTryAdvertise() {
    	// Defaults to 0. This key and KEY_CAN_ADVERTISE are separate, so each must be set on its
    	// own.
    	return _pref.getInt(KEY_TRY_ADVERTISE, 0);
    }
    
    public void setTryAdvertise(int pEnable) {
    	_editor.putInt(KEY_TRY_ADVERTISE, pEnable);
    	_editor.commit();
    }

    public int getCanAdvertise() {
    	// Returns 0 when unset. The value is not derived from getTryAdvertise or getAdvertizeDate
    	// here.
    	return _pref.getInt(KEY_CAN_ADVERTISE, 0);
    }
    
    public void setCanAdvertise(int pEnable) {
    	_editor.putInt(KEY_CAN_ADVERTISE, pEnable);
    	_editor.commit();
    }

}
