/*
 * Checks multi-selection copy, cut and delete, and the recycle bin's restore, delete and empty,
 * all driven through the main list's operation button. Before each test, the first launch seeds
 * the root with the welcome note, a note B and a folder C are written straight to the database,
 * and the list is launched again so that it is built with all three. Rows are addressed by
 * position, so the tests rely on the root order welcome, B, C. Operation entries are picked by
 * their index in the dialog that the operation button opens.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemMultiSelectionActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.RecycleBinActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.SelectionItem;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;

/** Multi-selection, and the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	/**
	 * The list from the second launch, which every helper and test drives.
	 */
	Activity list;
	/**
	 * Reads and writes the same database as the screens, so assertions check stored state rather
	 * than what is shown.
	 */
	DBAccess db;
	int root;
	Item welcome, noteB, folderC;

	@Before
	public void start() throws Exception {
		Activity first = Screen.launch().get();
		db = new DBAccess(first);
		root = db.getItem_Root().getId();
		welcome = Screen.children(db, root).get(0);
		// createNote stores B's text first, so its id can be passed to the item.
		noteB = db.createItem(root, 3, "B", new Date(), new Date(), db.createNote("bee").getId(), 0, 8, 0, 1, "");
		folderC = db.createItem(root, 2, "C", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		// The relaunch comes after the inserts so that the new list is built with B and C.
		list = Screen.launch().get();
	}

	/**
	 * Opens the operation dialog and picks an entry by index; what an index does depends on the
	 * state, as the callers' comments say.
	 */
	void operation(int entry) {
		list.findViewById(R.id.id01_btn_operation).performClick();
		Screen.pick(entry);
	}

	/**
	 * Opens the multi-selection screen and ticks each given row by clicking its checkbox; with no
	 * rows given, nothing is ticked.
	 */
	ActivityController<ItemMultiSelectionActivity> multi(int... rows) {
		operation(0);   // nothing selected: "select several items" comes first
		ActivityController<ItemMultiSelectionActivity> multi = Screen.next(list, ItemMultiSelectionActivity.class);
		ListView lv = multi.get().findViewById(R.id.id12_listview);
		for (int row : rows) {
			Screen.tapRow(lv, row, R.id.id51_check_select);
		}
		return multi;
	}

	/**
	 * Selects row 2, folder C, and presses edit, which enters C, so the pastes that follow land
	 * inside it.
	 */
	void openC() {
		ListView lv = list.findViewById(R.id.id01_listview);
		Screen.tapRow(lv, 2, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_edit).performClick();
	}

	@Test
	public void multiSelectionCopiesCutsAndDeletes() throws Exception {
		// Copy with nothing ticked leaves nothing to paste, so the operation(0) that follows adds
		// no items.
		ActivityController<ItemMultiSelectionActivity> multi = multi();
		multi.get().findViewById(R.id.id12_btn_copy).performClick();   // nothing ticked
		Screen.back(list, multi);
		operation(0);   // pasting nothing leaves the root as it was
		assertEquals(3, Screen.children(db, root).size());

		// Welcome and B are copied into C, while the root keeps its three items, so a copy leaves
		// the originals in place.
		multi = multi(0, 1);
		multi.get().findViewById(R.id.id12_btn_copy).performClick();
		Screen.back(list, multi);
		openC();
		operation(0);   // paste copied items
		assertEquals(2, Screen.children(db, folderC.getId()).size());
		assertEquals(3, Screen.children(db, root).size());

		// Inside C, row 0 is one of the two copies; it is cut, the back key returns to the root,
		// and the paste moves it, so C drops to 1 item and the root grows to 4.
		multi = multi(0);
		multi.get().findViewById(R.id.id12_btn_cut).performClick();
		Screen.back(list, multi);
		list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		operation(0);   // paste cut items into the root
		assertEquals(1, Screen.children(db, folderC.getId()).size());
		assertEquals(4, Screen.children(db, root).size());

		// Back at the root, row 0 is welcome; deleting it and choosing the first entry of the
		// confirm list moves it into the recycle bin, leaving 3 items.
		multi = multi(0);
		multi.get().findViewById(R.id.id12_btn_delete).performClick();
		Screen.pick(0);
		Screen.back(list, multi);
		assertEquals(welcome.getId(), Screen.children(db, db.getItem_RecycleBin().getId()).get(0).getId());
		assertEquals(3, Screen.children(db, root).size());
	}

	/**
	 * Matches the first line that Screen.text gives for a row, the item name, so the test does not
	 * depend on the order of rows in the bin.
	 */
	static int binRow(ListView bin, String name) {
		for (int i = 0; ; i++) {
			if (Screen.text(bin.getAdapter().getView(i, null, bin)).startsWith(name + "\n")) {
				return i;
			}
		}
	}

	@Test
	public void deleteGoesToRecycleBinWhichRestoresDeletesAndEmpties() throws Exception {
		// A timer action one hour ahead (3600000 ms) is attached to B, so the test can check that
		// deleting B also drops its timer actions.
		db.createTimerAction(noteB.getId(), new Date(System.currentTimeMillis() + 3600000), 0, 0, 8, -1);
		ListView lv = list.findViewById(R.id.id01_listview);
		Screen.tapRow(lv, 1, R.id.id50_layout_adapter);   // B
		operation(2);   // delete
		Screen.pick(0); // OK
		int bin = db.getItem_RecycleBin().getId();
		// A delete moves B under the recycle bin instead of removing it.
		assertEquals(bin, db.getItem(noteB.getId()).getParentId());
		ArrayList<TimerAction> actions = new ArrayList<TimerAction>();
		db.getTimerActions(actions, noteB.getId());
		assertEquals(0, actions.size());
		// With B gone from the root, C has moved up to row 1.
		Screen.tapRow(lv, 1, R.id.id50_layout_adapter);   // C
		operation(2);
		Screen.pick(0);
		Screen.tapRow(lv, 0, R.id.id50_layout_adapter);   // welcome
		operation(2);
		Screen.pick(0);

		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_recycle_bin));
		ActivityController<RecycleBinActivity> recycle = Screen.next(list, RecycleBinActivity.class);
		ListView binList = recycle.get().findViewById(R.id.id14_listview);
		// All three deleted items are in the bin.
		assertEquals(3, binList.getAdapter().getCount());
		// Checks that a reused row view does not keep the tick of the row it showed before: row 0
		// is ticked, its view is reused for row 1 and must show unticked, while the adapter's item
		// 0 keeps selected = 1.
		View row = binList.getAdapter().getView(0, null, binList);
		row.findViewById(R.id.id52_check_select).performClick();
		View reused = binList.getAdapter().getView(1, row, binList);   // the row scrolled to another item
		assertFalse(((CheckBox) reused.findViewById(R.id.id52_check_select)).isChecked());
		assertEquals(1, ((SelectionItem) binList.getAdapter().getItem(0)).getSelected());
		binList.getAdapter().getView(0, reused, binList).findViewById(R.id.id52_check_select).performClick();   // untick
		Screen.tapRow(binList, binRow(binList, "B"), R.id.id52_check_select);   // delete for good
		recycle.get().findViewById(R.id.id14_btn_delete).performClick();
		Screen.pick(0);
		// Deleting from the bin removes both the item and its note.
		assertNull(db.getItem(noteB.getId()));
		assertNull(db.getNote(noteB.getNoteId()));
		Screen.tapRow(binList, binRow(binList, "Welcome"), R.id.id52_check_select);   // take out
		recycle.get().findViewById(R.id.id14_btn_cut).performClick();
		// Cutting welcome from the bin and pasting at the root gives it the root as its parent
		// again.
		Screen.back(list, recycle);
		operation(0);   // paste into the root
		assertEquals(root, db.getItem(welcome.getId()).getParentId());

		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_recycle_bin));
		recycle = Screen.next(list, RecycleBinActivity.class);
		// Emptying the bin removes folder C for good and leaves the bin with no children.
		recycle.get().findViewById(R.id.id14_btn_all_delete).performClick();
		Screen.pick(0);
		assertNull(db.getItem(folderC.getId()));
		assertEquals(0, Screen.children(db, bin).size());
	}
}
