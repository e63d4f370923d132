/*
 * A mutable holder for one list-view row, carrying its id, type, name, color label and selection
 * state.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model;

// リストビュー用表示用アイテム
public class SelectionItem {

	private int _id;
	private int _itemType;
	private String _itemName;
	private int _colorLabel;
	/**
	 * Selection is an int, not a boolean, and its accessors are named getSelected and setSelected
	 * rather than after the field.
	 */
	private int _isSelected;

	// コンストラクタ
	public SelectionItem(int id, int itemType, String itemName, int colorLabel, int isSelected) {
		_id = id;
		_itemType = itemType;
		_itemName = itemName;
		_colorLabel = colorLabel;
		_isSelected = isSelected;
	}

	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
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
	public int getColorLabel() {
		return _colorLabel;
	}
	public void setColorLabel(int colorLabel) {
		this._colorLabel = colorLabel;
	}
	public int getSelected() {
		return _isSelected;
	}
	public void setSelected(int isSelected) {
		this._isSelected = isSelected;
	}
}
