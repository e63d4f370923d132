/*
 * Robolectric tests of the rules below the screens, calling DBAccess and the Common helpers
 * directly on the application context with no activity. folder() and note() create items of each
 * type, and order() renders a parent's children sorted by seqNo as name-and-seqNo pairs such as
 * 'top0a1b2', so one string states both order and numbering. The tests cover id reuse and
 * insertion position, recursive recycle and delete, CSV quoting, the clipboard's stored id list,
 * ListOperator bounds and Encipher.sha256.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.CSVRecord;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ClipBoard;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Encipher;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ListOperator;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;

/** The rules under the main list. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each test, so each test opens its own DBAccess.
	 */
	DBAccess db = new DBAccess(context);

	Item folder(int parent, String name, int position) {
		// Position 0 puts the new item at the top and 1 at the bottom, as the first test shows.
		return db.createItem(parent, 2, name, new Date(), new Date(), -1, 0, 8, 0, position, "");
	}

	Item note(int parent, String name) {
		return db.createItem(parent, 3, name, new Date(), new Date(), db.createNote(name).getId(), 0, 8, 0, 1, "");
	}

	String order(int parent) {
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, parent);
		items.sort((a, b) -> a.getSeqNo() - b.getSeqNo());
		StringBuilder sb = new StringBuilder();
		for (Item item : items) {
			sb.append(item.getItemName()).append(item.getSeqNo());
		}
		return sb.toString();
	}

	@Test
	public void idsReuseTheSmallestFreeOneAndNewItemsGoTopOrBottom() {
		Item root = folder(-1, "root", 1);
		Item a = folder(root.getId(), "a", 1);
		folder(root.getId(), "b", 1);
		folder(root.getId(), "top", 0);
		// 'b' with position 1 lands below 'a', and 'top' with position 0 goes above both and
		// shifts them down: top0, a1, b2.
		assertEquals("top0a1b2", order(root.getId()));
		db.deleteItem(a);
		// The next item gets a's freed id back, the smallest free one.
		assertEquals(a.getId(), folder(root.getId(), "c", 1).getId());
		db.updateItem_SeqNo(root.getId());
		// updateItem_SeqNo renumbers the remaining children without gaps: top0, b1, c2.
		assertEquals("top0b1c2", order(root.getId()));
	}

	@Test
	public void recycleAndDeleteOfAFolderReachNotesAndTimerActionsBelowIt() {
		// Types 0 and 1 make the root folder and the recycle bin that recycleItem and the later
		// deletes rely on.
		Item root = db.createItem(-1, 0, "RootFolder", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		Item bin = db.createItem(-1, 1, "RecycleBin", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		Item top = folder(root.getId(), "top", 1);
		Item inner = folder(top.getId(), "inner", 1);
		Item deep = note(inner.getId(), "deep");
		db.createTimerAction(deep.getId(), new Date(), 0, 0, 8, -1);

		// Recycling moves only top under the bin, keeps the tree below it intact and removes the
		// timer action on deep.
		db.recycleItem(top.getId());
		assertEquals(bin.getId(), db.getItem(top.getId()).getParentId());
		assertEquals(inner.getId(), db.getItem(deep.getId()).getParentId());
		ArrayList<TimerAction> actions = new ArrayList<TimerAction>();
		db.getTimerActions(actions);
		assertEquals(0, actions.size());

		// Deleting top removes every item below it and their notes.
		db.deleteItem(top.getId());
		assertNull(db.getItem(top.getId()));
		assertNull(db.getItem(deep.getId()));
		assertNull(db.getNote(deep.getNoteId()));
		// Passing the root changes nothing.
		db.deleteItem(root);   // root and recycle bin are never deleted
		assertEquals("RootFolder", db.getItem_Root().getItemName());
	}

	@Test
	public void csvRecordQuotesCommasAndClipBoardKeepsItsIdList() {
		CSVRecord record = new CSVRecord();
		record.AddValue("plain");
		record.AddValue("with, comma");
		record.AddValue(7);
		// Only the value containing a comma is quoted; the number is written as plain digits.
		assertEquals("plain,\"with, comma\",7", record.GetRecord());
		CSVRecord read = new CSVRecord();
		read.SetRecord(record.GetRecord());
		assertEquals(3, read.GetColumnCount());
		assertEquals("with, comma", read.GetValueText(1));
		assertEquals(7, read.GetValueInt(2));

		ClipBoard clip = new ClipBoard(context);
		clip.SetItemIdList(new ArrayList<Integer>(Arrays.asList(3, 11, 5)));
		// A second ClipBoard on the same context reads the same ids in the stored order, so the
		// list outlives the instance.
		assertEquals(Arrays.asList(3, 11, 5), new ClipBoard(context).getItemIdList());
	}

	@Test
	public void listOperatorMovesWithinBoundsAndEncipherIsSha256() {
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; i < 3; i++) {
			items.add(new Item(i, 0, i, 3, "n" + i, new Date(), new Date(), i, 0, 8, 0, ""));
		}
		// item_up at index 0 and item_down at the last index return false.
		assertFalse(ListOperator.item_up(items, 0));
		assertFalse(ListOperator.item_down(items, 2));
		// Moving index 0 down swaps n0 and n1 and rewrites seqNo to match the new positions.
		ListOperator.item_down(items, 0);
		assertEquals("n1", items.get(0).getItemName());
		assertEquals(0, items.get(0).getSeqNo());
		assertEquals(1, items.get(1).getSeqNo());

		// The expected digests are in lower case, so sha256's hex output is lowered before
		// comparing.
		assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", Encipher.sha256("").toLowerCase());
		assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4", Encipher.sha256("1234").toLowerCase());
	}
}
