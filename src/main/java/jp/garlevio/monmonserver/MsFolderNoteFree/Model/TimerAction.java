/*
 * Defines the "TimerAction" table: string constants hold the column names, and the class holds one
 * row's values as a mutable bean. It carries two item references, _itemId and _actionItemId, both
 * plain ints, and nothing in this class links them or checks that they exist. Type, status and
 * color label are also unchecked ints, so their valid ranges are set by the code that reads and
 * writes rows.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model;

import java.util.Date;

public class TimerAction {

	/**
	 * Queries and row mapping share these names, so renaming a column means changing it here and
	 * in the schema.
	 */
	public static final String TABLE_NAME = "TimerAction";
	public static final String CLM_ID = "ID";
	public static final String CLM_ITEM_ID = "ItemID";
	public static final String CLM_ACTION_DATE = "ActionDate";
	public static final String CLM_ACTION_TYPE = "ActionType";
	public static final String CLM_ACTION_STATUS = "ActionStatus";
	public static final String CLM_ACTION_COLOR_LABEL = "ActionColorLabel";
	public static final String CLM_ACTION_ITEM_ID = "ActionItemID";


	private int _id;
	private int _itemId;
	private Date _actionDate;
	private int _actionType;
	private int _actionStatus;
	private int _actionColorLabel;
	private int _actionItemId;

	// コンストラクタ
	public TimerAction(int id, int itemId, Date actionDate, int actionType,
			int actionStatus, int actionColorLabel, int actionItemId) {

		// actionDate is kept by reference, so later changes the caller makes to that Date object
		// change this action's date.
		_id = id;
		_itemId = itemId;
		_actionDate = actionDate;
		_actionType = actionType;
		_actionStatus = actionStatus;
		_actionColorLabel = actionColorLabel;
		_actionItemId = actionItemId;
	}

	// アクセサ
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public int getItemId() {
		return _itemId;
	}
	public void setItemId(int itemId) {
		this._itemId = itemId;
	}
	public Date getActionDate() {
		return _actionDate;
	}
	public void setActionDate(Date actionDate) {
		this._actionDate = actionDate;
	}
	public int getActionType() {
		return _actionType;
	}
	public void setActionType(int actionType) {
		this._actionType = actionType;
	}
	public int getActionStatus() {
		return _actionStatus;
	}
	/**
	 * The parameter is named status, not actionStatus, but it sets the same field that
	 * getActionStatus returns.
	 */
	public void setActionStatus(int status) {
		this._actionStatus = status;
	}
	public int getActionColorLabel() {
		return _actionColorLabel;
	}
	public void setActionColorLabel(int actionColorLabel) {
		this._actionColorLabel = actionColorLabel;
	}
	public int getActionItemId() {
		return _actionItemId;
	}
	public void setActionItemId(int actionItemId) {
		this._actionItemId = actionItemId;
	}

}
