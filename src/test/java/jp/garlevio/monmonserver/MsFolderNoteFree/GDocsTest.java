package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import standin.DocsServer;

/** Jobs 31 to 33: Google Docs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GDocsTest {
	DocsServer docs;
	Activity list;

	@Before
	public void start() throws Exception {
		docs = Host.docs();
		list = Screen.launch().get();
	}

	@After
	public void stop() {
		docs.stop();
	}

	ActivityController<GDocsListActivity> openList() throws Exception {
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_gdocs));
		ActivityController<GDocsListActivity> gdocs = Screen.next(list, GDocsListActivity.class);
		ListView rows = gdocs.get().findViewById(R.id.id23_listview);
		Screen.await(() -> rows.getAdapter() != null);
		return gdocs;
	}

	@Test
	public void listDeleteDownloadAndRename() throws Exception {
		String keep = docs.add("Recipes", "flour \nsugar");
		String gone = docs.add("Old", "x");
		ActivityController<GDocsListActivity> gdocs = openList();
		Activity g = gdocs.get();
		assertEquals(list.getString(R.string.s23_init_title), Screen.dialogTitle());   // first use
		ListView rows = g.findViewById(R.id.id23_listview);
		assertEquals("- Recipes\n- Old\n", Screen.text(rows));

		Screen.tapRow(rows, 1, R.id.id53_layout_adapter);
		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(0);   // delete
		Screen.pick(0);   // ok
		Screen.await(() -> rows.getAdapter().getCount() == 1);
		assertNull(docs.get(gone));

		Screen.tapRow(rows, 0, R.id.id53_layout_adapter);
		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(1);   // download
		Screen.pick(0);
		DBAccess db = new DBAccess(list);
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, db.getItem_Root().getId());
		Item note = items.stream().filter(i -> i.getItemName().equals("Recipes")).findFirst().get();
		assertEquals("flour\nsugar", db.getNote(note.getNoteId()).getText());   // CRLF and line-end spaces gone

		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(2);   // rename
		Screen.type("Baking");
		assertEquals("Baking", docs.get(keep)[0]);
		Screen.await(() -> Screen.text(rows).equals("- Baking\n"));

		int shown = ShadowDialog.getShownDialogs().size();
		openList();   // a second visit shows no first-use message
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());   // the loading spinner only
	}
}
