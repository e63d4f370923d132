/*
 * Shows the children of one parent item as a checkable list and lets the user copy, cut or recycle
 * the checked ones in one step. onCreate reads "parent_id" from the launching intent, picks the
 * list selector for the app color, then fills the list with rows that all start unchecked. Copy,
 * cut and delete all collect the checked ids through getSelectedItemList, which reads the flags
 * back from the adapter rows. Copy and cut hand those ids to ClipBoard with a multi status and
 * close the screen. Delete first asks for confirmation, then recycles each id, renumbers the
 * parent's children and resets the timer alarm.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.ItemMultiSelectionAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ClipBoard;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.SelectionItem;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ClipBoardStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ItemMultiSelectionActivity extends Activity {
	/** Request Activity Code */
	public static final int REQUEST_ITEM_EDIT_ACTIVITY = 0;
	public static final int REQUEST_NOTE_EDIT_ACTIVITY = 1;
	public static final int REQUEST_ITEM_MANUAL_SORT_ACTIVITY = 2;
	public static final int REQUEST_IMPORT_EXPORT_MENU_ACTIVITY = 3;

	// Menu Constant
	public static final int MENU_MAINTENANCE = 1;
	public static final int MENU_IMPORT_EXPORT = 2;

	/** Active Item Postion */
	private static final int NOT_SELECTE_ITEM = -1;
	/**
	 * Row position set through setActivePosition; createListView puts it back to -1
	 * (NOT_SELECTE_ITEM), which means no row is active.
	 */
	int _activeItemPos = NOT_SELECTE_ITEM;
	/** Extra Info.(Expand Parameters) */
	Bundle _extras;

	/** DB Accesss Object */
	DBAccess _dbAccess;

	/**
	 * Id of the item whose children fill the list; it comes from the "parent_id" extra and is
	 * replaced by updateItemListActivity.
	 */
	int _parentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_multi_selection_activity);

		/** DB access */
		_dbAccess = new DBAccess(this);

		/** Get Extras */
		Intent intent = getIntent();
		// The launching intent must carry extras: a null Bundle here would fail on the next line.
		// Bundle.getInt yields 0 when "parent_id" is absent.
		_extras = intent.getExtras();
		_parentId = _extras.getInt("parent_id");

		setColor();
		createListView();

		// Set Button CallBack
		Button btn;
		btn = (Button) findViewById(R.id.id12_btn_copy);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				copySelectedItems();
			}
		});

		btn = (Button) findViewById(R.id.id12_btn_cut);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cutSelectedItems();
			}
		});

		btn = (Button) findViewById(R.id.id12_btn_delete);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteSelectedItems();
			}
		});

	}

	/**
	 * Only stores the position; nothing in this class reads it back, and each rebuild of the list
	 * clears it.
	 */
	public void setActivePosition(int pos) {
		_activeItemPos = pos;
	}

	/**
	 * Reloads the list with the children of the given item.
	 * 
	 * @param parentId
	 *            : id of the item whose children are listed
	 */
	public void updateItemListActivity(int parentId) {

		// Changing the parent and rebuilding creates fresh rows, so any checks made on the
		// previous list are lost.
		_parentId = parentId;

		// re-create List View
		createListView();

		return;
	}

	private void createListView() {

		// reset active item
		_activeItemPos = -1;

		// reset array list
		ArrayList<Item> itemList = new ArrayList<Item>();
		ArrayList<SelectionItem> sitemList = new ArrayList<SelectionItem>();

		// Create Item list
		_dbAccess.getItems(itemList, _parentId);

		int size = itemList.size();
		// Each Item becomes a SelectionItem with its id, type, name and color label, plus a
		// selected flag that starts at 0; getSelectedItemList later treats only a flag of 1 as
		// checked.
		for (int i = 0; i < size; i++) {

			Item item = itemList.get(i);

			// create a list item
			SelectionItem sitem = new SelectionItem(item.getId(),
					item.getItemType(), item.getItemName(),
					item.getColorLabel(), 0);

			// add a list item
			sitemList.add(sitem);
		}

		// create Adapter class
		ItemMultiSelectionAdapter adapter = new ItemMultiSelectionAdapter(this,
				sitemList);

		// Get ListView object
		ListView listview = (ListView) findViewById(R.id.id12_listview);
		// The adapter holds the only copy of the SelectionItem rows, so the checked state lives
		// there and is read back through getAdapter().
		listview.setAdapter(adapter);
	}

	/**
	 * Stores the checked ids with COPY_MULTI status, shows a toast and closes the screen; with
	 * nothing checked, an empty id list is stored.
	 */
	private void copySelectedItems() {

		// ClipBoard
		ClipBoard clip = new ClipBoard(this);
		clip.setClipStatus(ClipBoardStatus.COPY_MULTI);

		clip.SetItemIdList(getSelectedItemList());

		// Show Clip Info
		CharSequence text = getString(R.string.s12_toast_copy);
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();

		finish();
	}

	/**
	 * Same flow as copy but with CUT_MULTI status; the items themselves are not touched here.
	 */
	private void cutSelectedItems() {

		// ClipBoard
		ClipBoard clip = new ClipBoard(this);
		clip.setClipStatus(ClipBoardStatus.CUT_MULTI);

		clip.SetItemIdList(getSelectedItemList());

		// Show Clip Info
		CharSequence text = getString(R.string.s12_toast_cut);
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();

		finish();
	}

	/**
	 * The dialog offers OK and Cancel as list entries rather than buttons, so "which" is the
	 * tapped index: 0 for OK, 1 for Cancel.
	 */
	private void deleteSelectedItems() {

		String[] str_items = { getString(R.string.s70_btn_ok),
				getString(R.string.s70_btn_cancel) };

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.s12_dlg_title_delete))
				.setItems(str_items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: // Oke
							// Execute Recycle
							ArrayList<Integer> ItemIdList = getSelectedItemList();

							// Get first selected item (its parent is reordered later)
							Item parentItem = null;
							// The first checked id is used to find the parent for the later
							// renumbering. Every row lists a child of the same parent, so any
							// checked item gives the same parent id. The item is loaded before the
							// recycle loop runs.
							if (ItemIdList.size() != 0) { // If list is not empty

								int parentItemId = ItemIdList.get(0); // Any
																		// Item
																		// id in
																		// the
																		// selection
																		// list
								parentItem = _dbAccess.getItem(parentItemId);
							}

							// Example: with ids [5, 9] checked under parent 3, items 5 and 9 are
							// recycled one at a time and then updateItem_SeqNo(3) renumbers the
							// children that remain.
							int count = ItemIdList.size();
							for (int i = 0; i < count; i++) {
								_dbAccess.recycleItem(ItemIdList.get(i));
							}

							// Reset Manual Order
							if (ItemIdList.size() != 0) {
								_dbAccess.updateItem_SeqNo(parentItem
										.getParentId());
							}

							// Show Delete Info
							CharSequence text = getString(R.string.s12_toast_delete);
							Toast toast = Toast.makeText(
									ItemMultiSelectionActivity.this, text,
									Toast.LENGTH_LONG);
							toast.show();

							// finish() only marks the activity to close, so the timer alarm update
							// after it still runs in this handler.
							finish();

							TimerActionManager timerActionMan = new TimerActionManager(
									ItemMultiSelectionActivity.this);
							timerActionMan.setTimerActionAlarm(); // Update
																	// Timer
																	// Next
																	// Alarm

							break;
						// Cancel does nothing and the dialog simply closes.
						case 1: // Cancel
							break;
						}
					}
				}).show();
	}

	/**
	 * Walks every adapter row in list order and collects the ids whose selected flag is 1. It
	 * returns an empty list when nothing is checked. Because the order follows the list, delete's
	 * "first selected id" is the topmost checked row.
	 */
	private ArrayList<Integer> getSelectedItemList() {

		ArrayList<Integer> selectedItemList = new ArrayList<Integer>();

		// Get ListView object
		ListView view = (ListView) findViewById(R.id.id12_listview);
		ItemMultiSelectionAdapter adapter = (ItemMultiSelectionAdapter) view
				.getAdapter();

		// Get Each ListView Item
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {

			// Get List Item Attribute
			SelectionItem sitem = adapter.getItem(i);

			if (sitem.getSelected() == 1) // if it is selected one
			{
				selectedItemList.add(sitem.getId());
			}
		}

		return selectedItemList;
	}

	/**
	 * Set Color
	 */
	private void setColor() {
		AppSetting appSetting = new AppSetting(this);

		// Get ListView object
		ListView view = (ListView) findViewById(R.id.id12_listview);

		// Application Color Setting
		int c = appSetting.getAppColor();
		// Each known AppColor value picks its matching list selector; any other value leaves the
		// ListView's default selector in place.
		switch (c) {
		// Change Resource Color
		case AppColor.BLACK:
			view.setSelector(R.xml.list_selector_black);
			break;
		case AppColor.ORANGE:
			view.setSelector(R.xml.list_selector_orange);
			break;
		case AppColor.RED:
			view.setSelector(R.xml.list_selector_red);
			break;
		case AppColor.PINK:
			view.setSelector(R.xml.list_selector_pink);
			break;
		case AppColor.GREEN:
			view.setSelector(R.xml.list_selector_green);
			break;
		case AppColor.PURPLE:
			view.setSelector(R.xml.list_selector_purple);
			break;
		case AppColor.BLUE:
			view.setSelector(R.xml.list_selector_blue);
			break;
		}
	}
}
