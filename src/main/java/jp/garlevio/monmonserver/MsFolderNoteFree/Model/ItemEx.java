/*
 * Adds one extra string to Item; the constructor passes every Item argument unchanged to Item's
 * constructor and takes the extra string last.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Model;

import java.util.Date;

public class ItemEx extends Item {

	private String _subItemText;

	// コンストラクタ
	public ItemEx(int id, int parentId, int seqNo, int itemType, String itemName,
			Date lastUpdate, Date createDate, int noteId, int enableLock,
			int colorLabel, int dispSubItemCount, String googleDocId,
			String subItemText) {

		super(id, parentId, seqNo, itemType, itemName, lastUpdate, createDate, noteId,
				enableLock, colorLabel, dispSubItemCount, googleDocId);

		// Stored without checks, so it may be null.
		this._subItemText = subItemText;
	}

	// アクセサ
	public String getSubItemText() {
		return _subItemText;
	}

	public void setSubItemText(String subItemText) {
		this._subItemText = subItemText;
	}
}
