/*
 * Drives the list's sort dialog through each order and then the manual sort screen, checking both
 * the sequence numbers stored for the root's children and the list text on screen. It then replays
 * the system search hand-off by building the ACTION_SEARCH intent itself. start() puts two items
 * under the root beside the Welcome item that the expected orders assume, and names() reads the
 * stored order back.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemManualSortActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

/** The sort dialog and manual sort, and search. */
@RunWith(RobolectricTestRunner.class)
public class SortSearchTest {
	Activity list;
	DBAccess db;
	int root;

	@Before
	public void start() throws Exception {
		Activity first = Screen.launch().get();
		db = new DBAccess(first);
		root = db.getItem_Root().getId();
		// Of the two dates, the second sorts by creation and the first by update, as the expected
		// strings show: by creation Beta at 10000 comes before alpha at 15000, and by update alpha
		// at 5000 comes before Beta at 20000. Beta's note text "bee text" is what the search test
		// finds.
		db.createItem(root, 3, "Beta", new Date(20000), new Date(10000), db.createNote("bee text").getId(), 0, 0, 0, 1, "");
		db.createItem(root, 2, "alpha", new Date(5000), new Date(15000), -1, 0, 3, 0, 1, "");
		// Launched again so the list is built after both items exist.
		list = Screen.launch().get();
	}

	String names() {
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, root);
		// Sorting by sequence number makes the string follow the order the sort wrote back,
		// whatever order getItems loads the items in.
		items.sort((a, b) -> a.getSeqNo() - b.getSeqNo());
		StringBuilder sb = new StringBuilder();
		for (Item item : items) {
			sb.append(item.getItemName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void sortOrdersPersistAndManualSortMovesItems() throws Exception {
		// Entry i is the dialog's row i. Alpha comes before Beta by name, so the name order
		// ignores case. Welcome ends every ascending order and leads every descending one.
		String[] expected = {
			"Beta alpha Welcome", "Welcome alpha Beta",     // created
			"alpha Beta Welcome", "Welcome Beta alpha",     // updated
			"alpha Beta Welcome", "Welcome Beta alpha",     // name
			"Beta alpha Welcome",                           // colour label 0, 3, 8
		};
		for (int order = 0; order < expected.length; order++) {
			list.findViewById(R.id.id01_btn_sort).performClick();
			Screen.pick(order);
			assertEquals("order " + order, expected[order], names());
			// The visible text must hold "- " plus the first name and a line break, so the screen
			// is redrawn and not only the database.
			assertTrue(Screen.text(list.getWindow().getDecorView()).contains("- " + expected[order].split(" ")[0] + "\n"));
		}

		list.findViewById(R.id.id01_btn_sort).performClick();
		Screen.pick(7);   // manual
		ActivityController<ItemManualSortActivity> manual = Screen.next(list, ItemManualSortActivity.class);
		ListView rows = manual.get().findViewById(R.id.id06_listview_01);
		// Trace from the colour-label order "Beta alpha Welcome": Beta is chosen; down gives alpha
		// Beta Welcome, down again gives alpha Welcome Beta, up gives alpha Beta Welcome, which OK
		// saves.
		Screen.tapRow(rows, 0, R.id.id53_text_name);
		manual.get().findViewById(R.id.id06_btn_down).performClick();
		manual.get().findViewById(R.id.id06_btn_down).performClick();
		manual.get().findViewById(R.id.id06_btn_up).performClick();
		manual.get().findViewById(R.id.id06_btn_ok).performClick();
		Screen.back(list, manual);
		assertEquals("alpha Beta Welcome", names());
	}

	@Test
	public void searchFindsNotesByTitleAndTextAndOpensThem() throws Exception {
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_search));
		// the system's search box then sends ACTION_SEARCH to the app's default searchable screen
		String searchable = list.getPackageManager().getApplicationInfo(list.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("android.app.default_searchable");
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bee")
				.setClassName(list, list.getPackageName() + searchable);
		Class<? extends Activity> screen = Class.forName(search.getComponent().getClassName()).asSubclass(Activity.class);
		Activity found = Robolectric.buildActivity(screen, search).setup().get();
		ListView results = found.findViewById(R.id.id22_listview);
		// "bee" is in Beta's note text but in no title, so the search also looks through note
		// bodies.
		assertEquals(1, results.getAdapter().getCount());
		assertTrue(Screen.text(results).contains("Beta"));

		// putExtra replaces the earlier query on the same intent.
		search.putExtra(SearchManager.QUERY, "et");   // "Beta" by title, "Welcome" not at all
		found = Robolectric.buildActivity(screen, search).setup().get();
		results = found.findViewById(R.id.id22_listview);
		assertEquals(1, results.getAdapter().getCount());
		// Tapping the one result must start the note editor and close the results screen.
		results.performItemClick(null, 0, 0);
		Intent edit = shadowOf(found).getNextStartedActivity();
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(found.isFinishing());
	}
}
