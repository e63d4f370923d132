/*
 * Stores and reads the app's Item tree, Note texts and TimerAction rows in SQLite through a
 * DBHelper, opening the writable database at the start of each operation and closing it before
 * returning. Items form a tree through ParentID and are ordered among siblings by SeqNo, which new
 * items get by appending at the sibling count or by inserting at -1 and then renumbering from 0.
 * Public methods build SQL selection strings and hand them to private readers that map cursor
 * columns by position into model objects, either appending to a caller's list or returning the
 * first match or null. New IDs are the smallest integer not yet used in their table. Recycling
 * reparents an item under the type-1 item and drops its notes' timer actions, while deletion
 * removes rows from the leaves up.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Control;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.ItemEx;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;

// DB操作を行う
public class DBAccess {

	/**
	 * Source of the writable database for every read and write here; no connection is kept open
	 * between calls.
	 */
	private DBHelper	_dbHelper;

	public DBAccess(Context context) {
		_dbHelper	= new DBHelper(context);
	}

	
	////////////////////////////////////////////////////////////
	//Item
	////////////////////////////////////////////////////////////

	public Item createItem(int parentId, int itemType, String itemName, Date lastUpdate, Date createDate, int noteId, int enableLock, int colorLabel, int dispSubItemCount, int newItemPosition, String googleDocId){
		// Takes the smallest unused ID, then a SeqNo: TOP uses -1 so the row sorts before every
		// sibling, otherwise the sibling count is used, which is one past the last index when
		// siblings run 0..n-1; e.g. three children at 0,1,2 give the new item SeqNo 3.
		int id			= getFreeIdOfItem();
		int seqNo;
		if(newItemPosition == NewItemPosition.TOP){
			seqNo		= -1;
		}else{
			seqNo		= getLastItemSequenceNo(parentId);
		}
		Item item		= createItem(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId, enableLock, colorLabel, dispSubItemCount, googleDocId);
		
		// 先頭に追加した場合は連番を振り直す
		if(newItemPosition == NewItemPosition.TOP){
			// Renumbering walks the children in SeqNo order and writes them back as 0..n-1, so -1
			// becomes 0 and each older sibling moves up by one; e.g. -1,0,1,2 becomes 0,1,2,3. The
			// returned Item was built before this step and carries the seqNo it was given.
			updateItem_SeqNo(parentId);
		}
		
		return item;
	}
	
	public Item createItem(int id, int parentId, int seqNo, int itemType, String itemName, Date lastUpdate, Date createDate, int noteId, int enableLock, int colorLabel, int dispSubItemCount, String googleDocId){
		// Inserts one Item row with every column taken from the arguments, with dates stored as
		// text via Util; the caller chooses the ID, and the returned Item mirrors the arguments
		// rather than a reread of the row.
		ContentValues values = new ContentValues();
		values.put("ID",				id);
		values.put("ParentID", 			parentId);
		values.put("SeqNo",				seqNo);
		values.put("ItemType",			itemType);
		values.put("ItemName", 			itemName);
		values.put("LastUpdate",		Util.convDateToString_YYYYMMDD_HHMMSS(lastUpdate));
		values.put("CreateDate",		Util.convDateToString_YYYYMMDD_HHMMSS(createDate));
		values.put("NoteID",			noteId);
		values.put("EnableLock",		enableLock);
		values.put("ColorLabel",		colorLabel);
		values.put("DispSubItemCount",	dispSubItemCount);
		values.put("GoogleDocID",		googleDocId);
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		// The empty null-column-hack argument only matters when values is empty, which it never is
		// here.
		db.insert("Item", "", values);
		db.close();
		Item item = new Item(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId, enableLock, colorLabel, dispSubItemCount, googleDocId);

		
		return item;
	}
	
	public Item getItem(int id) {
		// Returns null when no row has this ID.
		String selection = "ID = " + id;
		return getItem(selection);
	}	
	public Item getItem_PrevItem(Item baseItem) {
		int seqNo = baseItem.getSeqNo() - 1;
		// Below 0, seqNo wraps to the last sibling (the sibling count less one).
		if(seqNo < 0) {
			seqNo = getLastItemSequenceNo(baseItem.getParentId()) - 1;
		}
		
		// Only a row with exactly this SeqNo that is of type 3 and has EnableLock 0 matches; if
		// that neighbour is of another type or locked, the result is null with no search past it.
		// E.g. seqNo 0 among four siblings looks for SeqNo 3.
		String selection = "SeqNo = " + Integer.toString(seqNo)
			+ " AND " 
			+ "ParentID = " + Integer.toString(baseItem.getParentId())
			+ " AND " 
			+ "ItemType = " + Integer.toString(3)
			+ " AND " 
			+ "EnableLock = " + Integer.toString(0);
		return getItem(selection);
	}	
	public Item getItem_NextItem(Item baseItem) {
		// Wraps to 0 past the last sibling (the sibling count less one).
		int seqNo = baseItem.getSeqNo() + 1;
		if(getLastItemSequenceNo(baseItem.getParentId()) <= seqNo) {
			seqNo = 0; 
		}
		
		// Same filter as the previous-item lookup; e.g. seqNo 3 among four siblings becomes 4,
		// which is not below the count of 4, so SeqNo 0 is searched.
		String selection = "SeqNo = " + Integer.toString(seqNo)
			+ " AND " 
			+ "ParentID = " + Integer.toString(baseItem.getParentId())
			+ " AND " 	
			+ "ItemType = " + Integer.toString(3)
			+ " AND " 	
			+ "EnableLock = " + Integer.toString(0);
		return getItem(selection);
	}
	public Item getItem_NoteId(int noteId) {
		String selection = "NoteID = " + noteId;
		return getItem(selection);
	}
	public Item getItem_Root(){
		// getItem maps only the first matching row, so if several type-0 rows exist, which one
		// comes back is left to SQLite.
		String selection = "ItemType = 0";
		return getItem(selection);
	}
	public Item getItem_RecycleBin(){
		String selection = "ItemType = 1";
		return getItem(selection);
	}
	
	/**
	 * Appends every Item row in no set order; the list is not cleared first, so entries already in
	 * it stay.
	 */
	public void getItems(ArrayList<Item> list) {
		String selection		= null;
		String orderby			= null;
		getItems(list, selection,orderby);
	}		
	public void getItems(ArrayList<Item> list, int parentId) {
		// Direct children only, ordered by SeqNo; grandchildren are not included.
		String selection		= "ParentID = " + parentId;
		String orderby			= "SeqNo ASC";
		getItems(list, selection,orderby);
	}			
	public void getItemExs(ArrayList<ItemEx> list, int parentId) {
		String selection		= "ParentID = " + parentId;
		String orderby			= "SeqNo ASC";
		getItemExs(list, selection,orderby);
	}
	public void getItems_ItemTypeIsNote(ArrayList<Item> list) {
		String selection			= "ItemType = 3";
		String orderby			= null;
		getItems(list, selection,orderby);
	}
	public void getItems_ItemTypeIsFolderAndRoot(ArrayList<Item> list) {
		// Matches rows of type 2 or type 0 in one query.
		String selection			= "ItemType = 2 or ItemType=0";
		String orderby			= null;
		getItems(list, selection,orderby);
	}
	public void getItems_SearchText(ArrayList<Item> list, String searchText) {
		// 二重引用符をエスケープしてSQL文字列リテラルに埋め込む
		String escaped				= searchText == null ? null : searchText.replace("\"", "\"\"");
		// Only type 3 items are searched; SQLite's LIKE ignores case for ASCII letters by default.
		String selection			= "ItemName Like \"%" + escaped + "%\" and ItemType=3";
		String orderby				= null;
		getItems(list, selection,orderby);
	}	
	
	public boolean updateItem(Item item){
		// Rewrites every column of the row whose ID matches item.getId(), so the ID itself cannot
		// be changed this way. Returns true when at least one row changed and false when no row
		// has that ID.
		String where = "ID = " + item.getId();
		ContentValues values = new ContentValues();
		values.put("ID",				item.getId());
		values.put("ParentID", 			item.getParentId());
		values.put("SeqNo",				item.getSeqNo());
		values.put("ItemType",			item.getItemType());
		values.put("ItemName", 			item.getItemName());
		values.put("LastUpdate",		Util.convDateToString_YYYYMMDD_HHMMSS(item.getLastUpdate()));
		values.put("CreateDate",		Util.convDateToString_YYYYMMDD_HHMMSS(item.getCreateDate()));
		values.put("NoteID",			item.getNoteId());
		values.put("EnableLock",		item.getEnableLock());
		values.put("ColorLabel",		item.getColorLabel());
		values.put("DispSubItemCount",	item.getDispSubItemCount());
		values.put("GoogleDocID",		item.getGoogleDocId());		
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		int changeCount = db.update("Item", values, where, null);
		db.close();
		return changeCount == 0 ? false : true;
	}
	
	public void updateItem_SeqNo(int parentId){
		// Reads the children sorted by their current SeqNo and writes back each one's position, so
		// gaps and negatives close up; e.g. SeqNos 2,5,9 become 0,1,2. Rows with equal SeqNo keep
		// whatever order SQLite returns, and each child is written with its own updateItem call.
		ArrayList<Item> list	= new ArrayList<Item>();
		String orderby			= "SeqNo ASC";
		String selection		= "ParentID = " + parentId;
		getItems(list, selection,orderby);
		int size =  list.size();
		for(int i = 0 ; i < size ; ++i){
			Item item = list.get(i);
			item.setSeqNo(i);
			updateItem(item);
		}
	}

	// アイテムをゴミ箱に移動する(すべての子孫についても、ゴミ箱に移動。なお連動アクションも全削除)
	public void recycleItem(int itemId){
		// An unknown ID gives a null item, and recycleItem(Item) then throws NullPointerException
		// on getItemType.
		Item item = getItem(itemId);
		recycleItem(item);
	}
	public void recycleItem(Item item){
		// 子孫ノートの連動アクションを削除
		switch(item.getItemType()){
		case ItemType.FOLDER:
			recycleItem_TypeFolder(item.getId());
			break;
		case ItemType.NOTE:
			recycleItem_TypeNote(item);
			break;
		case ItemType.ROOT:
		case ItemType.RECYCLE_BIN:
		default:
			break;
		}
		
		// 親アイテムをribicebinに移動
		Item recycle = getItem_RecycleBin();
		item.setParentId(recycle.getId());
		updateItem(item);
	}
	/**
	 * Walks every descendant depth-first through each children list, recursing into folders and
	 * clearing timer actions on notes; no rows are moved or deleted here.
	 */
	private void recycleItem_TypeFolder(int id){
		ArrayList<Item> list	= new ArrayList<Item>();
		getItems(list, id);
		
		int size = list.size();
		for(int i = 0 ; i < size ; ++i){
			Item item = list.get(i);
			
			switch(item.getItemType()){
			case ItemType.FOLDER:
				recycleItem_TypeFolder(item.getId());
				break;
			case ItemType.NOTE:
				recycleItem_TypeNote(item);
				break;
			case ItemType.ROOT:
			case ItemType.RECYCLE_BIN:
			default:
				break;
			}
		}
	}
	private void recycleItem_TypeNote(Item item){
		ArrayList<TimerAction> timerActionList	= new ArrayList<TimerAction>();
		// Deletes each TimerAction whose ItemID is this item's ID, one delete call per action; the
		// note and item rows stay.
		getTimerActions(timerActionList, item.getId());
		
		int size = timerActionList.size();
		for(int i = 0 ; i < size ; ++i){
			TimerAction timerAction = timerActionList.get(i);
			deleteTimerAction(timerAction.getId());
		}		
	}
	
	// アイテムを完全実削除する
	public void deleteItem(int itemId){
		// Same null case as recycling: an unknown ID throws NullPointerException.
		Item item = getItem(itemId);
		deleteItem(item);
	}
	/**
	 * Only folder and note types lead to a delete; for a root, recycle-bin or any other type, the
	 * database is left unchanged.
	 */
	public void deleteItem(Item item){
		// 子アイテムも削除
		switch(item.getItemType()){
		case ItemType.FOLDER:
			deleteItem_TypeFolder(item.getId());
			break;
		case ItemType.NOTE:
			deleteItem_TypeNote(item);
			break;
		case ItemType.ROOT:
		case ItemType.RECYCLE_BIN:
		default:
			break;
		}
	}
	private void deleteItem_TypeFolder(int id){
		ArrayList<Item> list	= new ArrayList<Item>();
		// Children are removed first through deleteItem, so a subtree is cleared from the leaves
		// up before the folder row itself goes.
		getItems(list, id);
		
		int size = list.size();
		for(int i = 0 ; i < size ; ++i){
			Item item = list.get(i);
			deleteItem(item);
		}
		
		// アイテムを削除
		String where = "id = " + id;
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.delete("Item", where, null);
		db.close();		
	}
	private void deleteItem_TypeNote(Item item){
		// 連動操作を削除
		ArrayList<TimerAction> timerActionList	= new ArrayList<TimerAction>();
		// Timer actions tied to this item go first, then the Note row named by its NoteID, then
		// the Item row itself.
		getTimerActions(timerActionList, item.getId());		
		int size = timerActionList.size();
		for(int i = 0 ; i < size ; ++i){
			TimerAction timerAction = timerActionList.get(i);
			deleteTimerAction(timerAction.getId());
		}		
		
		// ノートを削除
		deleteNote(item.getNoteId());
		
		//　アイテムを削除
		String where = "id = " + item.getId();
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.delete("Item", where, null);
		db.close();
	}	
	
	////////////////////////////////////////////////////////////
	// その他
	////////////////////////////////////////////////////////////

	// 全てのテーブルのレコードを削除(データ全消去用)
	public void deleteAllTables(){
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		// SQLiteDatabase.delete adds no WHERE for an empty clause, so each table loses all its
		// rows; the three deletes share one connection and are not wrapped in a transaction.
		String where = "";
		db.delete("Item", where, null);
		db.delete("Note", where, null);
		db.delete("TimerAction", where, null);
		db.close();
	}

	
	

	////////////////////////////////////////////////////////////
	//Note
	////////////////////////////////////////////////////////////

	public Note createNote(String text){
		// The ID is the smallest value not used by any Note row, e.g. 1 when rows 0 and 2 exist.
		int id			= getFreeIdOfNote();
		Note note		= createNote(id, text);
		return note;
	}
	public Note createNote(int id, String text){
		// Inserts with the given ID and returns a Note built from the arguments.
		ContentValues values = new ContentValues();
		values.put("ID",			id);
		values.put("Text", 			text);
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.insert("Note", "", values);
		db.close();
		Note note = new Note(id, text);
		
		return note;
	}
	public Note getNote(int id) {
		String selection = "ID = " + id;
		return getNote(selection);
	}
	public void getNotes(ArrayList<Note> list) {
		String selection = null;
		getNotes(list, selection);
	}	
	public void getNotes_SearchText(ArrayList<Note> list, String searchText) {
		// 二重引用符をエスケープしてSQL文字列リテラルに埋め込む
		String escaped				= searchText == null ? null : searchText.replace("\"", "\"\"");
		// Same quote doubling as the item search; the pattern matches anywhere in the note body,
		// e.g. searchText lo finds hello.
		String selection			= "Text Like \"%" + escaped + "%\"";
		getNotes(list, selection);
	}	
	
	public boolean updateNote(Note note){
		// Returns false when no Note row has this ID.
		String where = "ID = " + note.getId();
		ContentValues values = new ContentValues();
		values.put("ID",				note.getId());
		values.put("Text", 				note.getText());
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		int changeCount = db.update("Note", values, where, null);
		db.close();
		return changeCount == 0 ? false : true;
	}

	public void deleteNote(int id){
		// Removes only the Note row; Items whose NoteID points to it are left as they are.
		String where = "id = " + id;
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.delete("Note", where, null);
		db.close();
	}
	
	
	////////////////////////////////////////////////////////////
	//TimerAction
	////////////////////////////////////////////////////////////

	public TimerAction createTimerAction(int itemId, Date actionDate, int actionType, int actionStatus, int actionColorLabel, int actionItemId){
		// The new action takes the smallest TimerAction ID not yet used.
		int id			= getFreeIdOfTimerAction();
		return createTimerAction(id, itemId, actionDate, actionType, actionStatus, actionColorLabel, actionItemId);
	}
	public TimerAction createTimerAction(int id, int itemId, Date actionDate, int actionType, int actionStatus, int actionColorLabel, int actionItemId){
		ContentValues values = new ContentValues();
		values.put("ID",				id);
		values.put("ItemID", 			itemId);
		// ActionDate is stored as text from Util, the same conversion the time-over query uses for
		// the current time.
		values.put("ActionDate",		Util.convDateToString_YYYYMMDD_HHMMSS(actionDate));
		values.put("ActionType",		actionType);
		values.put("ActionStatus", 		actionStatus);
		values.put("ActionColorLabel", 	actionColorLabel);
		values.put("ActionItemID",		actionItemId);
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.insert("TimerAction", "", values);
		db.close();
		TimerAction timerAction= new TimerAction(id, itemId, actionDate, actionType, actionStatus, actionColorLabel, actionItemId);
		
		return timerAction;
	}
	public TimerAction getTimerAction(int id) {
		String selection = "ID = " + id;
		return getTimerAction(selection);
	}
	public void getTimerActions(ArrayList<TimerAction> list) {
		String selection = null;
		getTimerActions(list, selection);
	}
	public void getTimerActions_timeOverAction(ArrayList<TimerAction> list) {
		// Waiting actions (status 0) whose stored date text sorts before the current time
		// formatted the same way; the comparison is on text, so it follows time order only as far
		// as Util's format sorts by time.
		String selection = 
			  "ActionStatus = 0" +
			" and " + "ActionDate < " + "'" + Util.convDateToString_YYYYMMDD_HHMMSS(new Date()) + "'";
		getTimerActions(list, selection);
	}	
	public void getTimerActions_statusIsWaiting(ArrayList<TimerAction> list) {
		String selection =  
			"ActionStatus = 0";
		getTimerActions(list, selection);
	}	
	
	public void getTimerActions(ArrayList<TimerAction> list, int itemId){
		// All actions attached to one item, in no set order; recycling and deletion use this to
		// clear a note's actions.
		String selection = "ItemID = " + itemId;
		getTimerActions(list, selection);
	}
	
	public boolean updateTimerAction(TimerAction timerAction){
		// Every column is rewritten from the object; returns false when no TimerAction row has
		// this ID.
		String where = "ID = " + timerAction.getId();

		ContentValues values = new ContentValues();
		values.put("ID", 				timerAction.getId());
		values.put("ItemID", 			timerAction.getItemId());
		values.put("ActionDate", 		Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate()));
		values.put("ActionType", 		timerAction.getActionType());
		values.put("ActionStatus", 		timerAction.getActionStatus());
		values.put("ActionColorLabel", 	timerAction.getActionColorLabel());
		values.put("ActionItemID", 		timerAction.getActionItemId());
		
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		int changeCount = db.update("TimerAction", values, where, null);
		db.close();
		return changeCount == 0 ? false : true;
	}
	
	public void deleteTimerAction(int id){
		String where = "id = " + id;
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		db.delete("TimerAction", where, null);
		db.close();
	}

	
	
	////////////////////////////////////////////////////////////
	//Private
	////////////////////////////////////////////////////////////
		
	private Item getItem(String selection) {
		// Runs the caller's selection and maps only the first row, or returns null when nothing
		// matches. The column indexes below follow the projection order, so adding or moving a
		// column means changing both.
		Item item = null;

		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		SQLiteCursor cur	= (SQLiteCursor)db.query("Item", new String[] {"ID", "ParentID", "SeqNo", "ItemType", "ItemName", "LastUpdate", "CreateDate", "NoteID", "EnableLock", "ColorLabel", "DispSubItemCount", "GoogleDocID"}, selection, null, null, null, null);
		// The cursor and database are closed on both branches, and the Item is built only after
		// they are closed.
		if(cur.getCount() == 0){
			cur.close();
			db.close();
		}else{
			cur.moveToFirst();
			int id					= cur.getInt(0);
			int parentId			= cur.getInt(1);
			int seqNo				= cur.getInt(2);
			int itemType 			= cur.getInt(3); 
			String itemName			= cur.getString(4);
			Date lastUpdate			= Util.convStringToDate(cur.getString(5));
			Date createDate			= Util.convStringToDate(cur.getString(6));
			int noteId				= cur.getInt(7);
			int enableLocked		= cur.getInt(8);
			int colorLabel			= cur.getInt(9);
			int dispSubItemCount	= cur.getInt(10);
			String googleDocId		= cur.getString(11);

			cur.close();
			db.close();

			item = new Item(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId, enableLocked, colorLabel, dispSubItemCount, googleDocId);
			
		}
		return item;
	}
	
	/**
	 * Appends one Item per row in orderby order, or in SQLite's order when orderby is null; a null
	 * selection reads the whole table.
	 */
	private void getItems(ArrayList<Item> list, String selection, String orderby) {
		SQLiteDatabase db			= _dbHelper.getWritableDatabase();
		SQLiteCursor cur			= (SQLiteCursor)db.query("Item",
				  new String[] {
				"ID",
				"ParentID",
				"SeqNo",
				"ItemType",
				"ItemName",
				"LastUpdate",
				"CreateDate",
				"NoteID",
				"EnableLock",
				"ColorLabel",
				"DispSubItemCount",
				"GoogleDocID"}, selection, null, null, null, orderby);
		
		int rowcount		= cur.getCount();
		for(int i = 0 ; i < rowcount ; ++i){
			// moveToFirst for the first row and moveToNext after it; the loop is bounded by
			// getCount, so an empty result never moves the cursor.
			if(i == 0){
				cur.moveToFirst();
			}else{
				cur.moveToNext();
			}

			int id					= cur.getInt(0);
			int parentId			= cur.getInt(1);
			int seqNo				= cur.getInt(2);
			int itemType 			= cur.getInt(3); 
			String itemName			= cur.getString(4);
			Date lastUpdate			= Util.convStringToDate(cur.getString(5));
			Date createDate			= Util.convStringToDate(cur.getString(6));
			int noteId				= cur.getInt(7);
			int enableLocked		= cur.getInt(8);
			int colorLabel			= cur.getInt(9);
			int dispSubItemCount	= cur.getInt(10);
			String googleDocId		= cur.getString(11);

			Item addItem 			= new Item(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId, enableLocked, colorLabel, dispSubItemCount, googleDocId);
			list.add(addItem);
		}
		cur.close();
		db.close();
	}
	/**
	 * Builds ItemEx rows as getItems builds Items, plus a preview text per row that may run
	 * further queries while this cursor is still open.
	 */
	private void getItemExs(ArrayList<ItemEx> list, String selection, String orderby) {
		SQLiteDatabase db			= _dbHelper.getWritableDatabase();
		SQLiteCursor cur			= (SQLiteCursor)db.query("Item",
				  new String[] {
				"ID",
				"ParentID",
				"SeqNo",
				"ItemType",
				"ItemName",
				"LastUpdate",
				"CreateDate",
				"NoteID",
				"EnableLock",
				"ColorLabel",
				"DispSubItemCount",
				"GoogleDocID"}, selection, null, null, null, orderby);
		
		int rowcount				= cur.getCount();
		for(int i = 0 ; i < rowcount ; ++i){
			if(i == 0){
				cur.moveToFirst();
			}else{
				cur.moveToNext();
			}

			int id					= cur.getInt(0);
			int parentId			= cur.getInt(1);
			int seqNo				= cur.getInt(2);
			int itemType 			= cur.getInt(3); 
			String itemName			= cur.getString(4);
			Date lastUpdate			= Util.convStringToDate(cur.getString(5));
			Date createDate			= Util.convStringToDate(cur.getString(6));
			int noteId				= cur.getInt(7);
			int enableLocked		= cur.getInt(8);
			int colorLabel			= cur.getInt(9);
			int dispSubItemCount	= cur.getInt(10);
			String googleDocId		= cur.getString(11);
			
			// 子アイテム一覧またはノート本文の先頭を表示用テキストにする
			String subItemText = "";
			// A dispSubItemCount of 0 leaves the preview empty; for folders it caps how many
			// children are looked at, for notes how many characters are kept.
			if(dispSubItemCount != 0){
				switch(itemType){
				case ItemType.FOLDER:
					ArrayList<Item> itemlist	= new ArrayList<Item>();
					getItems(itemlist,id);
					int size = itemlist.size();
					if(size != 0){
						// j counts every child, so children that are neither folder nor note take
						// a slot without adding a line; e.g. a limit of 2 over children folder A,
						// note B, note C gives lines for A and B only.
						for(int j = 0 ; j < size && dispSubItemCount > j ; ++j){
							Item childItem =itemlist.get(j);
							switch(childItem.getItemType()){
							case ItemType.FOLDER:
								subItemText += "・[F] " + childItem.getItemName() + "\n";
								break;
							case ItemType.NOTE:
								subItemText += "・[N] " + childItem.getItemName() + "\n";
								break;
							case ItemType.ROOT:
							case ItemType.RECYCLE_BIN:
							default:
								break;
							}
						}
						if(subItemText.length() > 0){
							// Drops the final newline so the preview ends on the last name, e.g.
							// the line for A, one newline, then the line for B.
							subItemText = subItemText.substring(0, subItemText.length() - 1);
						}
					}
					break;
				case ItemType.NOTE:
					// A missing Note row makes note null and getText throws NullPointerException,
					// as does a null text on the next check.
					Note note =getNote(noteId);
					String text = note.getText(); 
					// Keeps the first dispSubItemCount characters, e.g. hello with a limit of 3
					// gives hel and with 10 gives the whole hello.
					if(text.length() < dispSubItemCount){
						subItemText = text;
					}else{
						subItemText = text.substring(0, dispSubItemCount);
					}
					break;
				case ItemType.ROOT:
				case ItemType.RECYCLE_BIN:
				default:
					break;
				
				}

			}

			
			ItemEx addItem 			= new ItemEx(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId, enableLocked, colorLabel, dispSubItemCount, googleDocId, subItemText);
			list.add(addItem);
		}
		cur.close();
		db.close();
	}	
	
	/**
	 * Returns the first matching Note or null, closing the cursor and database either way.
	 */
	private Note getNote(String selection) {
		Note note = null;

		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		SQLiteCursor cur	= (SQLiteCursor)db.query("Note", new String[] {"ID", "Text"}, selection, null, null, null, null);
		if(cur.getCount() == 0){
			cur.close();
			db.close();
		}else{
			cur.moveToFirst();
			int id		= cur.getInt(0);
			String text	= cur.getString(1);

			cur.close();
			db.close();

			note = new Note(id, text);
		}
		return note;
	}
	/**
	 * Appends every matching Note; a null selection reads the whole table.
	 */
	private void getNotes(ArrayList<Note> list, String selection) {
		SQLiteDatabase db			= _dbHelper.getWritableDatabase();
		SQLiteCursor cur			= (SQLiteCursor)db.query("Note", new String[] {"ID", "Text"}, selection, null, null, null, null);
		
		int rowcount		= cur.getCount();
		for(int i = 0 ; i < rowcount ; ++i){
			if(i == 0){
				cur.moveToFirst();
			}else{
				cur.moveToNext();
			}
			int id		= cur.getInt(0);
			String text	= cur.getString(1);
			Note note = new Note(id, text);
			list.add(note);
		}
		cur.close();
		db.close();
	}
	
	/**
	 * First matching TimerAction or null; columns are read by their position in the projection.
	 */
	private TimerAction getTimerAction(String selection) {
		TimerAction timerAction = null;

		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		SQLiteCursor cur	= (SQLiteCursor)db.query(
				  "TimerAction", 
				  new String[] {
						"ID", 
						"ItemID", 
						"ActionDate", 
						"ActionType", 
						"ActionStatus",
						"ActionColorLabel", 
						"ActionItemID"
				  }, selection, null, null, null, null);
		if(cur.getCount() == 0){
			cur.close();
			db.close();
		}else{
			cur.moveToFirst();

			int id				= cur.getInt(0);
			int itemId			= cur.getInt(1);
			Date actionDate		= Util.convStringToDate(cur.getString(2));
			int actionType		= cur.getInt(3);
			int actionStatus	= cur.getInt(4);
			int actionColor		= cur.getInt(5);
			int actionItemId	= cur.getInt(6);

			cur.close();
			db.close();

			timerAction = new TimerAction(id,itemId,actionDate,actionType,actionStatus,actionColor, actionItemId);
		}
		return timerAction;
	}	
	/**
	 * Appends one TimerAction per matching row in SQLite's order.
	 */
	private void getTimerActions(ArrayList<TimerAction> list, String selection) {
		SQLiteDatabase db	= _dbHelper.getWritableDatabase();
		SQLiteCursor cur	= (SQLiteCursor)db.query(
				  "TimerAction", 
				  new String[] {
						"ID", 
						"ItemID", 
						"ActionDate", 
						"ActionType", 
						"ActionStatus",
						"ActionColorLabel", 
						"ActionItemID"
				  }, selection, null, null, null, null);
		
		int rowcount		= cur.getCount();
		for(int i = 0 ; i < rowcount ; ++i){
			if(i == 0){
				cur.moveToFirst();
			}else{
				cur.moveToNext();
			}

			int id				= cur.getInt(0);
			int itemId			= cur.getInt(1);
			Date actionDate		= Util.convStringToDate(cur.getString(2));
			int actionType		= cur.getInt(3);
			int actionStatus	= cur.getInt(4);
			int actionColor		= cur.getInt(5);
			int actionItemId	= cur.getInt(6);

			TimerAction addTimerAction = new TimerAction(id,itemId,actionDate,actionType, actionStatus, actionColor, actionItemId);
			list.add(addTimerAction);
		}
		cur.close();
		db.close();
	}
	
	
	
	// 使われていない最小のIDを返す
	private int getFreeIdOfItem(){
		// Loads every Item, then tries 0, 1, 2 and so on, rescanning the list for each candidate
		// until one matches no row; e.g. IDs 0,1,3 give 2, and an empty table gives 0.
		int id = 0;
		int i;
		ArrayList<Item> list	= new ArrayList<Item>();
		getItems(list);
		while(true){
			for(i = 0 ; i < list.size() ; ++i){
				Item item = list.get(i);
				if(item.getId()==id){
					break;
				}
			}
			if(i == list.size()){
				return id;
			}
			++id;
		}
	}
	
	private int getFreeIdOfNote(){
		// Same smallest-free search, over Note IDs.
		int id = 0;
		int i;
		ArrayList<Note> list	= new ArrayList<Note>();
		getNotes(list);
		while(true){
			for(i = 0 ; i < list.size() ; ++i){
				Note note = list.get(i);
				if(note.getId()==id){
					break;
				}
			}
			if(i == list.size()){
				return id;
			}
			++id;
		}
	}
	
	private int getFreeIdOfTimerAction(){
		// Same smallest-free search, over TimerAction IDs.
		int id = 0;
		int i;
		ArrayList<TimerAction> list	= new ArrayList<TimerAction>();
		getTimerActions(list);
		while(true){
			for(i = 0 ; i < list.size() ; ++i){
				TimerAction timerAction= list.get(i);
				if(timerAction.getId()==id){
					break;
				}
			}
			if(i == list.size()){
				return id;
			}
			++id;
		}
	}
	
	/**
	 * Returns the number of direct children of any type, not a stored SeqNo; it equals the next
	 * free index when siblings run 0..n-1, e.g. 4 for SeqNos 0 to 3.
	 */
	public int getLastItemSequenceNo(int parentId)
	{
		ArrayList<Item> itemlist = new ArrayList<Item>();
		getItems(itemlist,parentId);
		return itemlist.size();
	}
	
}
