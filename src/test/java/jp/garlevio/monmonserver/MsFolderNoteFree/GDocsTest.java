/*
 * Robolectric tests that drive the Google Docs screens against a local DocsServer. start() gets a
 * fresh server and signed-in account from Host.docs() and launches the main list, and stop() shuts
 * the server down after each test. openList() reaches GDocsListActivity through the main list's
 * options menu and waits until its ListView has an adapter, so rows can be read as soon as it
 * returns. busy() holds the DocsServer's monitor for a second on another thread, and okWhileBusy()
 * uses it to check that a dialog choice returns within half a second. The tests cover listing,
 * deleting, downloading into the note database, renaming, uploading, and the paths for a refused
 * token, an unread text and a lost network.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import standin.DocsServer;

/** Google Docs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GDocsTest {
	/**
	 * Comes fresh for each test from Host.docs(), which also sets the gdocs.server system property
	 * to its url and stores the writely auth token for the test account.
	 */
	DocsServer docs;
	/**
	 * The main list launched in start(); its getString calls also supply the expected resource
	 * texts.
	 */
	Activity list;

	@Before
	public void start() throws Exception {
		// Runs before the launch, so the account and server address already exist when the list
		// starts.
		docs = Host.docs();
		list = Screen.launch().get();
	}

	@After
	public void stop() {
		docs.stop();
	}

	/**
	 * Goes from the main list's options menu to GDocsListActivity and returns its controller once
	 * the ListView has an adapter, so callers can read rows at once.
	 */
	ActivityController<GDocsListActivity> openList() throws Exception {
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_gdocs));
		ActivityController<GDocsListActivity> gdocs = Screen.next(list, GDocsListActivity.class);
		ListView rows = gdocs.get().findViewById(R.id.id23_listview);
		Screen.await(() -> rows.getAdapter() != null);
		return gdocs;
	}

	/** Holds the server busy for a second on another thread, as a slow network would. */
	Thread busy() throws InterruptedException {
		// The latch lets busy() return only after the new thread holds the docs monitor, so any
		// timing the caller starts falls inside the hold.
		java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
		Thread busy = new Thread(() -> {
			synchronized (docs) {
				held.countDown();
				try {
					// The monitor stays held for the whole second; an interrupt only ends the hold
					// early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		});
		busy.start();
		held.await();
		return busy;
	}

	/** Answers OK while the server is slow; the screen must not wait for it. */
	void okWhileBusy() throws InterruptedException {
		// The returned thread is not joined; it releases the monitor by itself after a second.
		busy();
		long tapped = System.currentTimeMillis();
		Screen.pick(0);
		// Half of the one-second hold is the bound: a pick that waited on the server would take
		// about a second.
		assertTrue(System.currentTimeMillis() - tapped < 500);
	}

	@Test
	public void listDeleteDownloadAndRename() throws Exception {
		// docs.add returns the id later passed to docs.get; the space before the line break in
		// 'Recipes' is there to see what download does with it.
		String keep = docs.add("Recipes", "flour \nsugar");
		String gone = docs.add("Old", "x");
		ActivityController<GDocsListActivity> gdocs = openList();
		Activity g = gdocs.get();
		// The first visit shows the first-use dialog; the end of this test checks that a second
		// visit does not.
		assertEquals(list.getString(R.string.s23_init_title), Screen.dialogTitle());   // first use
		ListView rows = g.findViewById(R.id.id23_listview);
		// Rows render as '- name' lines in the order the documents were added.
		assertEquals("- Recipes\n- Old\n", Screen.text(rows));

		// Selects row 1, 'Old'; the operation button then opens a choice list whose entries 0, 1
		// and 2 are delete, download and rename.
		Screen.tapRow(rows, 1, R.id.id53_layout_adapter);
		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(0);   // delete
		okWhileBusy();
		// Deletion finishes in the background, so the test waits for the single remaining row
		// before checking the server.
		Screen.await(() -> rows.getAdapter().getCount() == 1);
		assertNull(docs.get(gone));

		Screen.tapRow(rows, 0, R.id.id53_layout_adapter);
		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(1);   // download
		okWhileBusy();
		// The wait keys on the title of the dialog shown when the download completes.
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s23_dlg_download_comp_title)));
		DBAccess db = new DBAccess(list);
		ArrayList<Item> items = new ArrayList<Item>();
		// The downloaded document becomes an item directly under the root, found here by its name.
		db.getItems(items, db.getItem_Root().getId());
		Item note = items.stream().filter(i -> i.getItemName().equals("Recipes")).findFirst().get();
		// 'flour \nsugar' on the server is stored as 'flour\nsugar'.
		assertEquals("flour\nsugar", db.getNote(note.getNoteId()).getText());   // CRLF and line-end spaces gone

		g.findViewById(R.id.id23_btn_ope).performClick();
		Screen.pick(2);   // rename
		// Holding the server before typing makes the rename's confirmation happen while the server
		// is busy; the timing check shows the dialog does not wait for it.
		busy();
		long tapped = System.currentTimeMillis();
		Screen.type("Baking");
		assertTrue(System.currentTimeMillis() - tapped < 500);
		Screen.await(() -> Screen.text(rows).equals("- Baking\n"));
		// docs.get returns the title at index 0 and the text at index 1.
		assertEquals("Baking", docs.get(keep)[0]);
		assertEquals("flour \nsugar", docs.get(keep)[1]);   // the text stays

		// Counting dialogs first isolates what the second visit shows.
		int shown = ShadowDialog.getShownDialogs().size();
		openList();   // a second visit shows no first-use message
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());   // the loading spinner only
	}

	@Test
	public void newAndEditedDocumentsAreSentOnLeaving() throws Exception {
		String recipes = docs.add("Recipes", "flour\nsugar");
		ActivityController<GDocsListActivity> gdocs = openList();
		Activity g = gdocs.get();
		// The add button opens an empty GDocsEditActivity.
		g.findViewById(R.id.id23_btn_add).performClick();
		ActivityController<GDocsEditActivity> edit = Screen.next(g, GDocsEditActivity.class);
		EditText typed = edit.get().findViewById(R.id.id24_edit_text);
		android.widget.LinearLayout tools = edit.get().findViewById(R.id.id24_layout_toolbar);
		typed.setText("hello");
		// Toolbar children 2 and 3 are undo and redo because this editor shows no copy, cut or
		// paste buttons.
		tools.getChildAt(2).performClick();   // undo: copy, cut and paste show no button here
		tools.getChildAt(3).performClick();   // redo
		tools.getChildAt(2).performClick();   // undo at once after a redo
		assertEquals("", typed.getText().toString());
		// The first line becomes the document title on upload, as the asserts below show.
		typed.setText("Trip\npack bags");
		// Pausing the editor acts as another screen coming up: the editor sends the document once
		// and finishes itself.
		edit.pause();   // another screen comes up: the document is sent once and the editor closes
		assertTrue(edit.get().isFinishing());
		edit.stop().destroy();
		// Delivering the result by hand triggers the list's reload that the wait for two rows
		// relies on.
		shadowOf(g).receiveResult(edit.get().getIntent(), Activity.RESULT_OK, null);
		assertEquals(2, docs.size());
		// The new document is the server's second one, 'doc2', after 'Recipes'.
		assertEquals("Trip", docs.get("doc2")[0]);
		assertEquals("Trip\npack bags", docs.get("doc2")[1]);
		ListView rows = g.findViewById(R.id.id23_listview);
		Screen.await(() -> rows.getAdapter().getCount() == 2);   // the list is read again on return
		// Row 0's next button opens that document in the editor, which loads its text from the
		// server.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.id53_btn_next).performClick();
		edit = Screen.next(g, GDocsEditActivity.class);
		EditText text = edit.get().findViewById(R.id.id24_edit_text);
		Screen.await(() -> text.getText().toString().equals("flour\nsugar"));
		text.setText("flour\nsugar\neggs");
		// Leaving with back sends the edited text to the server.
		Screen.back(g, edit);
		assertEquals("flour\nsugar\neggs", docs.get(recipes)[1]);

		android.accounts.Account account = new android.accounts.Account("user@example.com", "com.google");
		// A token the server refuses makes the load fail with the s23_toast_message_1 toast.
		android.accounts.AccountManager.get(list).setAuthToken(account, "writely", "stale-token");
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.id53_btn_next).performClick();
		edit = Screen.next(g, GDocsEditActivity.class);
		String unread = list.getString(R.string.s23_toast_message_1);
		Screen.await(() -> unread.equals(ShadowToast.getTextOfLatestToast()));
		Screen.back(g, edit);
		// The latest toast is still the load failure, so leaving sent nothing and raised no new
		// message.
		assertEquals(unread, ShadowToast.getTextOfLatestToast());   // a text never read is not sent back

		android.accounts.AccountManager.get(list).setAuthToken(account, "writely", Host.TOKEN);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.id53_btn_next).performClick();
		edit = Screen.next(g, GDocsEditActivity.class);
		EditText loaded = edit.get().findViewById(R.id.id24_edit_text);
		Screen.await(() -> loaded.getText().length() > 0);
		// Stopping the server after the text loaded makes the send on back fail with
		// s24_toast_message_1.
		docs.stop();   // the network goes
		Screen.back(g, edit);
		assertEquals(list.getString(R.string.s24_toast_message_1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notesAreUploadedFromTheEditorAndThePreview() throws Exception {
		// Row 0 of the main list is the welcome note; uploading from the editor creates doc1 with
		// the note's name as title, and from the preview doc2, followed by a dialog with the
		// upload message.
		ListView rows = list.findViewById(R.id.id01_listview);
		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_edit).performClick();
		Activity editor = Screen.next(list, jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity.class).get();
		Screen.menu(editor, list.getString(R.string.s04_opt_menu_docs_upload));
		assertEquals("Welcome", docs.get("doc1")[0]);
		assertEquals(list.getString(R.string.s01_note_init_message_01), docs.get("doc1")[1]);

		list.findViewById(R.id.id01_btn_preview).performClick();
		Activity preview = Screen.next(list, jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteViewActivity.class).get();
		Screen.menu(preview, list.getString(R.string.s04_opt_menu_docs_upload));
		assertEquals("Welcome", docs.get("doc2")[0]);
		assertEquals(list.getString(R.string.s04_dlg_messege_docs_upload),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void emptyListAsksToOpenDocsAndARefusedTokenShowsTheError() throws Exception {
		openList();
		// With no documents on the server the list shows the dialog titled s23_dlg_comm_title.
		assertEquals(list.getString(R.string.s23_dlg_comm_title), Screen.dialogTitle());

		android.accounts.AccountManager.get(list).setAuthToken(
				new android.accounts.Account("user@example.com", "com.google"), "writely", "stale-token");
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_gdocs));
		Activity refused = Screen.next(list, GDocsListActivity.class).get();
		// A refused token shows a dialog titled 'error', hides the operation button and leaves the
		// server empty.
		Screen.await(() -> Screen.dialogTitle().equals("error"));
		assertEquals(android.view.View.INVISIBLE, refused.findViewById(R.id.id23_btn_ope).getVisibility());
		assertEquals(0, docs.size());
	}

	@Test
	public void docIdIsTheTextAfterTheLastColon() {
		// getDocId keeps the text after the last colon, the whole id when there is no colon, and
		// "" for a null id.
		jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.DocumentListEntry entry = new jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.DocumentListEntry();
		entry.id = "document:a:b1";
		assertEquals("b1", entry.getDocId());
		entry.id = "plain";
		assertEquals("plain", entry.getDocId());
		entry.id = null;
		assertEquals("", entry.getDocId());
	}
}
