/*
 * Robolectric tests of the main list's item operations: preview, item settings, copy, cut and
 * paste, and the home-screen shortcut. start() builds a fixed tree under the root (the welcome
 * note, folder A holding a note 'inA', and folder C) and relaunches the list so rows 0, 1 and 2
 * show them in that order. select() taps a row, open() also presses edit to enter it, and
 * operation() picks an entry from the operation menu, whose entries shift with the clipboard's
 * contents. shown() renders the whole window as text for contains-checks.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteViewActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

/** Preview, item settings, copy/cut/paste, home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ItemOpsTest {
	Activity list;
	DBAccess db;
	int root;
	/**
	 * welcome is the root's first child when start() runs; A and C are created after it.
	 */
	Item welcome, folderA, folderC;

	@Before
	public void start() throws Exception {
		Activity first = Screen.launch().get();
		db = new DBAccess(first);
		root = db.getItem_Root().getId();
		welcome = Screen.children(db, root).get(0);
		// Type 2 with note id -1 makes a folder, type 3 with a newly created note makes a note, as
		// the ListRulesTest helpers also do; position 1 puts each new item at the bottom.
		folderA = db.createItem(root, 2, "A", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		db.createItem(folderA.getId(), 3, "inA", new Date(), new Date(), db.createNote("text in A").getId(), 0, 8, 0, 1, "");
		folderC = db.createItem(root, 2, "C", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		// The first activity was created before A and C existed, so a new launch is needed to list
		// them.
		list = Screen.launch().get();
	}

	String shown() {
		return Screen.text(list.getWindow().getDecorView());
	}

	void select(int row) {
		Screen.tapRow((ListView) list.findViewById(R.id.id01_listview), row, R.id.id50_layout_adapter);
	}

	void open(int row) {
		select(row);
		list.findViewById(R.id.id01_btn_edit).performClick();
	}

	/**
	 * Entry indexes depend on the clipboard: while a clip is held, paste is entry 0 and the others
	 * move down by one.
	 */
	void operation(int entry) {
		list.findViewById(R.id.id01_btn_operation).performClick();
		Screen.pick(entry);
	}

	@Test
	public void previewShowsTextAndItsMenuAndButtonsWork() throws Exception {
		// Second is added at the bottom; previous from the welcome note leads to it, and next from
		// Second leads back to the welcome note.
		Item second = db.createItem(root, 3, "Second", new Date(), new Date(), db.createNote("second text").getId(), 0, 8, 0, 1, "");
		list = Screen.launch().get();
		select(0);
		list.findViewById(R.id.id01_btn_preview).performClick();
		ActivityController<NoteViewActivity> view = Screen.next(list, NoteViewActivity.class);
		assertEquals(list.getString(R.string.s01_note_init_message_01),
				((TextView) view.get().findViewById(R.id.id16_text_view)).getText().toString());

		view.get().findViewById(R.id.id16_btn_prev).performClick();
		// Navigation records a new preview for the target item_id and finishes the current one.
		Intent prev = shadowOf(view.get()).getNextStartedActivity();
		assertEquals(second.getId(), prev.getIntExtra("item_id", -1));
		assertTrue(view.get().isFinishing());

		// The started activity is only recorded, so a fresh preview is built from that intent.
		view = Robolectric.buildActivity(NoteViewActivity.class, prev).setup();
		view.get().findViewById(R.id.id16_btn_next).performClick();
		assertEquals(welcome.getId(), shadowOf(view.get()).getNextStartedActivity().getIntExtra("item_id", -1));

		view = Robolectric.buildActivity(NoteViewActivity.class, prev).setup();
		// Send-to builds an ACTION_SENDTO mail with the item name as subject and the note text as
		// body.
		Screen.menu(view.get(), list.getString(R.string.s04_opt_menu_name_send_to));
		Intent mail = shadowOf(view.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Second", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("second text", mail.getStringExtra(Intent.EXTRA_TEXT));

		Screen.menu(view.get(), list.getString(R.string.s04_opt_menu_sdcard_export));
		// Export writes the text as UTF-8 to name.txt under MsFolderNote on external storage, and
		// the dialog message ends with that path.
		File exported = new File(Environment.getExternalStorageDirectory(), "MsFolderNote/Second.txt");
		assertEquals("second text", new String(Files.readAllBytes(exported.toPath()), "UTF-8"));
		String told = shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage().toString();
		assertTrue(told, told.endsWith(exported.getPath()));

		view.get().findViewById(R.id.id16_btn_edit).performClick();
		Intent edit = shadowOf(view.get()).getNextStartedActivity();
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		// Edit from the preview opens NoteEditActivity in item_edit_mode 1 for the same item.
		assertEquals(1, edit.getIntExtra("item_edit_mode", -1));
		assertEquals(second.getId(), edit.getIntExtra("item_id", -1));
	}

	@Test
	public void itemSettingsRenameLabelLockAndSubItems() throws Exception {
		select(1);   // folder A
		list.findViewById(R.id.id01_btn_setting).performClick();
		ActivityController<ItemEditActivity> edit = Screen.next(list, ItemEditActivity.class);
		// A folder opens its settings in item_edit_mode 3; the welcome note below opens in mode 1.
		assertEquals(3, edit.get().getIntent().getIntExtra("item_edit_mode", -1));
		edit.get().findViewById(R.id.id02_btn_name_edit).performClick();
		Screen.type("Archive");
		edit.get().findViewById(R.id.id02_btn_sub_item_edit).performClick();
		// The sub-item count 5 is stored as dispSubItemCount, after which the list also shows A's
		// note as '[N] inA'.
		Screen.type("5");
		((Spinner) edit.get().findViewById(R.id.id02_sppiner_color_label)).setSelection(0);
		edit.get().findViewById(R.id.id02_btn_ok).performClick();
		Screen.back(list, edit);

		Item a = db.getItem(folderA.getId());
		assertEquals("Archive", a.getItemName());
		assertEquals(0, a.getColorLabel());
		assertEquals(5, a.getDispSubItemCount());
		assertTrue(shown(), shown().contains("- Archive\n") && shown().contains("[N] inA\n"));

		select(0);   // the welcome note: mode 1 shows its stored values
		list.findViewById(R.id.id01_btn_setting).performClick();
		edit = Screen.next(list, ItemEditActivity.class);
		assertEquals(1, edit.get().getIntent().getIntExtra("item_edit_mode", -1));
		assertEquals("Welcome", ((TextView) edit.get().findViewById(R.id.id02_edit_name)).getText().toString());
		((android.widget.CheckBox) edit.get().findViewById(R.id.id02_check_passcode_lock)).setChecked(true);
		edit.get().findViewById(R.id.id02_btn_ok).performClick();
		Screen.back(list, edit);
		assertEquals(1, db.getItem(welcome.getId()).getEnableLock());
	}

	@Test
	public void copyCutPasteAndPastingIntoOwnSubtreeIsRefused() throws Exception {
		// Copying A and pasting into C gives C a copy of A whose note has the same text but a note
		// id of its own.
		select(1);          // A
		operation(0);       // copy
		open(2);            // into C
		operation(0);       // paste copy
		ArrayList<Item> inC = Screen.children(db, folderC.getId());
		assertEquals(1, inC.size());
		assertEquals("A", inC.get(0).getItemName());
		Item copiedNote = Screen.children(db, inC.get(0).getId()).get(0);
		assertEquals("text in A", db.getNote(copiedNote.getNoteId()).getText());
		assertNotEquals(Screen.children(db, folderA.getId()).get(0).getNoteId(), copiedNote.getNoteId());

		// Back leaves C for the root.
		list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		select(0);          // the welcome note
		// The copy clip survives the paste, so the menu reads paste, copy, cut and entry 2 is cut.
		operation(2);       // the copy clip stays: paste, copy, cut, ...
		open(2);            // C
		operation(0);       // paste cut
		// Pasting a cut moves the item itself: the welcome note's parent becomes C.
		assertEquals(folderC.getId(), db.getItem(welcome.getId()).getParentId());

		list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// With the welcome note moved away, row 0 is A.
		select(0);          // A
		// A pasted cut empties the clip, so cut is entry 1 again.
		operation(1);       // the clip is empty again: copy, cut, ...
		list.findViewById(R.id.id01_btn_edit).performClick();   // open A itself
		// Pasting A into A itself is refused with s01_err_message_02 and A stays under the root.
		operation(0);       // paste: refused
		assertEquals(list.getString(R.string.s01_err_message_02), ShadowToast.getTextOfLatestToast());
		assertEquals(root, db.getItem(folderA.getId()).getParentId());
	}

	@Test
	public void shortcutIsBroadcastAndItsIntentOpensTheNote() throws Exception {
		select(0);
		// With no clip held, entry 4 creates the shortcut.
		operation(4);       // create shortcut
		Intent broadcast = shadowOf(list.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals("Welcome", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// note_exist 1 in the shortcut intent makes ItemListActivity open the note editor for its
		// item_id at once.
		assertEquals(1, shortcut.getIntExtra("note_exist", 0));

		Activity fromHome = Robolectric.buildActivity(ItemListActivity.class, shortcut).setup().get();
		Intent edit = shadowOf(fromHome).getNextStartedActivity();
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(welcome.getId(), edit.getIntExtra("item_id", -1));
	}
}
