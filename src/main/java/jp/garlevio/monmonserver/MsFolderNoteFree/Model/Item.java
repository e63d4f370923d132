/*
 * Defines the "Item" table: string constants hold the column names, and the class holds one row's
 * values as a mutable bean with a getter and setter for each field. The constructor takes the
 * values in the same order as the fields and stores them without validation. Flags, types and
 * labels are plain ints, and any range rules for them live outside this class.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model;

import java.util.Date;

public class Item {

	/**
	 * These constants name the table and its columns, so queries and row mapping share one
	 * spelling; renaming a column means changing it here and in the schema.
	 */
	public static final String TABLE_NAME = "Item";
	public static final String CLM_ID = "ID";
	public static final String CLM_PARENT_ID = "ParentID";
	public static final String CLM_SEQ_NO = "SeqNo";
	public static final String CLM_ITEM_TYPE = "ItemType";
	public static final String CLM_ITEM_NAME = "ItemName";
	public static final String CLM_LAST_UPDATE = "LastUpdate";
	public static final String CLM_CREATE_DATE = "CreateDate";
	public static final String CLM_NOTE_ID = "NoteID";
	public static final String CLM_ENABLE_LOCK = "EnableLock";
	public static final String CLM_COLOR_LABEL = "ColorLabel";
	public static final String CLM_DISP_SUB_ITEM_COUNT = "DispSubItemCount";
	public static final String CLM_GOOGLE_DOC_ID = "GoogleDocID";


	private int _id;
	private int _parentId;
	private int _seqNo;
	private int _itemType;
	private String _itemName;
	private Date _lastUpdate;
	private Date _createDate;
	private int _noteId;
	private int _enableLock;
	private int _colorLabel;
	private int _dispSubItemCount;
	private String _googleDocId;

	// コンストラクタ
	public Item(int id, int parentId, int seqNo, int itemType, String itemName,
			Date lastUpdate, Date createDate, int noteId, int enableLock,
			int colorLabel, int dispSubItemCount, String googleDocId) {

		// The Date arguments are stored by reference, so later changes a caller makes to those
		// Date objects show through this item.
		this._id = id;
		this._parentId = parentId;
		this._seqNo = seqNo;
		this._itemType = itemType;
		this._itemName = itemName;
		this._lastUpdate = lastUpdate;
		this._createDate = createDate;
		this._noteId = noteId;
		this._enableLock = enableLock;
		this._colorLabel = colorLabel;
		this._dispSubItemCount = dispSubItemCount;
		this._googleDocId = googleDocId;
	}

	// アクセサ
	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public int getParentId() {
		return _parentId;
	}

	public void setParentId(int parentId) {
		this._parentId = parentId;
	}

	public int getSeqNo() {
		return _seqNo;
	}

	public void setSeqNo(int seqNo) {
		this._seqNo = seqNo;
	}

	public int getItemType() {
		return _itemType;
	}

	public void setItemType(int itemType) {
		this._itemType = itemType;
	}

	public String getItemName() {
		return _itemName;
	}

	public void setItemName(String itemName) {
		this._itemName = itemName;
	}

	/**
	 * Returns the stored Date itself, so mutating the result changes this item's value too.
	 */
	public Date getLastUpdate() {
		return _lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this._lastUpdate = lastUpdate;
	}

	public Date getCreateDate() {
		return _createDate;
	}

	public void setCreateDate(Date createDate) {
		this._createDate = createDate;
	}

	public int getNoteId() {
		return _noteId;
	}

	public void setNoteId(int noteId) {
		this._noteId = noteId;
	}

	public int getEnableLock() {
		return _enableLock;
	}

	public void setEnableLock(int enableLock) {
		this._enableLock = enableLock;
	}

	public int getColorLabel() {
		return _colorLabel;
	}

	public void setColorLabel(int colorLabel) {
		this._colorLabel = colorLabel;
	}

	public int getDispSubItemCount() {
		return _dispSubItemCount;
	}

	public void setDispSubItemCount(int dispSubItemCount) {
		this._dispSubItemCount = dispSubItemCount;
	}

	public String getGoogleDocId() {
		return _googleDocId;
	}

	public void setGoogleDocId(String googleDocId) {
		this._googleDocId = googleDocId;
	}
}
