/*
 * Robolectric tests for the list screen's add folder, add note, edit and open buttons. Each test
 * checks both the database through DBAccess and the text that Screen.text renders from the window.
 * Each test launches the list fresh; Screen.children reads the items under a parent, and root
 * starts with a Welcome note.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

/** New folder, new note, edit note, open folder and back. */
@RunWith(RobolectricTestRunner.class)
public class FolderNoteTest {
	Activity list;
	DBAccess db;

	@Before
	public void start() throws Exception {
		list = Screen.launch().get();
		db = new DBAccess(list);
	}

	/**
	 * Renders the current window as text, where rows appear as lines starting with a dash.
	 */
	String shown() {
		return Screen.text(list.getWindow().getDecorView());
	}

	@Test
	public void newFolderFromTheAddFolderButton() throws Exception {
		list.findViewById(R.id.id01_btn_add_folder).performClick();
		ActivityController<ItemEditActivity> edit = Screen.next(list, ItemEditActivity.class);
		// The add-folder button opens the item editor in mode 2; in the tests below, add note uses
		// 0 and edit uses 1.
		assertEquals(2, edit.get().getIntent().getIntExtra("item_edit_mode", -1));
		Screen.type("Work");   // the name dialog opens at once
		((android.widget.Spinner) edit.get().findViewById(R.id.id02_sppiner_color_label)).setSelection(4);
		((android.widget.CheckBox) edit.get().findViewById(R.id.id02_check_passcode_lock)).setChecked(true);
		edit.get().findViewById(R.id.id02_btn_ok).performClick();
		Screen.back(list, edit);

		// The new folder is found as the child of root with item type 2.
		Item folder = Screen.children(db, db.getItem_Root().getId()).stream().filter(i -> i.getItemType() == 2).findFirst().get();
		assertEquals("Work", folder.getItemName());
		assertEquals(4, folder.getColorLabel());
		assertEquals(1, folder.getEnableLock());
		assertTrue(shown(), shown().contains("- Work\n"));
	}

	@Test
	public void newNoteIsSavedOnLeavingAndNamedFromItsFirstLine() throws Exception {
		list.findViewById(R.id.id01_btn_add_note).performClick();
		ActivityController<NoteEditActivity> edit = Screen.next(list, NoteEditActivity.class);
		assertEquals(0, edit.get().getIntent().getIntExtra("item_edit_mode", -1));
		// A first line longer than forty characters shows that the name is cut to its first forty.
		String first = "A shopping list that is longer than forty characters";
		((EditText) edit.get().findViewById(R.id.id04_edit_text)).setText(first + "\nmilk");
		// Leaving the editor by going back saves the note without any save button being pressed.
		Screen.back(list, edit);

		Item note = Screen.children(db, db.getItem_Root().getId()).stream().filter(i -> !i.getItemName().equals("Welcome")).findFirst().get();
		assertEquals(first.substring(0, 40), note.getItemName());
		assertEquals(first + "\nmilk", db.getNote(note.getNoteId()).getText());
		assertTrue(shown(), shown().contains("- " + first.substring(0, 40) + "\n"));
	}

	@Test
	public void editNoteSavesAndStampsButDiscardKeepsIt() throws Exception {
		Item welcome = Screen.children(db, db.getItem_Root().getId()).get(0);
		// Backdates the Welcome item to time 0 so the check below can tell that saving updated the
		// stamp.
		welcome.setLastUpdate(new Date(0));
		db.updateItem(welcome);
		ListView rows = list.findViewById(R.id.id01_listview);

		// Selects the first row so the edit button acts on it.
		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_edit).performClick();
		ActivityController<NoteEditActivity> edit = Screen.next(list, NoteEditActivity.class);
		assertEquals(1, edit.get().getIntent().getIntExtra("item_edit_mode", -1));
		EditText text = edit.get().findViewById(R.id.id04_edit_text);
		assertEquals(list.getString(R.string.s01_note_init_message_01), text.getText().toString());
		text.setText("changed");
		Screen.back(list, edit);
		Item saved = db.getItem(welcome.getId());
		assertEquals("changed", db.getNote(saved.getNoteId()).getText());
		// Any stamp after the epoch's first second counts as updated.
		assertNotEquals(0, saved.getLastUpdate().getTime() / 1000);

		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_edit).performClick();
		edit = Screen.next(list, NoteEditActivity.class);
		((EditText) edit.get().findViewById(R.id.id04_edit_text)).setText("thrown away");
		// Discard from the options menu drops the edit, so the saved text stays.
		Screen.menu(edit.get(), list.getString(R.string.s04_opt_menu_name_discart));
		Screen.back(list, edit);
		assertEquals("changed", db.getNote(saved.getNoteId()).getText());
	}

	@Test
	public void openFolderShowsItsChildrenAndBackGoesUpThenFinishes() throws Exception {
		int root = db.getItem_Root().getId();
		// Creates folder A under root and B inside A, then relaunches the list so it shows them.
		Item a = db.createItem(root, 2, "A", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		db.createItem(a.getId(), 2, "B", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		list = Screen.launch().get();
		ListView rows = list.findViewById(R.id.id01_listview);
		// Row 1 is A, after Welcome; with a folder selected, the edit button reads Open.
		Screen.tapRow(rows, 1, R.id.id50_layout_adapter);
		assertEquals("Open", ((TextView) list.findViewById(R.id.id01_btn_edit)).getText().toString());
		list.findViewById(R.id.id01_btn_edit).performClick();
		// The header shows the path from root to the open folder.
		assertTrue(shown(), shown().startsWith("Folder Note\n/root/A/\n"));
		assertTrue(shown(), shown().contains("- B\n") && !shown().contains("Welcome"));

		KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back goes up one folder, and back at root finishes the activity.
		list.dispatchKeyEvent(backKey);
		assertTrue(shown(), shown().contains("/root/\n") && shown().contains("- A\n"));
		list.dispatchKeyEvent(backKey);
		assertTrue(list.isFinishing());
	}
}
