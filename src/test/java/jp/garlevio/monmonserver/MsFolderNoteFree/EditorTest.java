/*
 * Robolectric tests that open a new note in NoteEditActivity from the list screen and press its
 * toolbar buttons by child index. They then check the text, the clipboard, the started intents,
 * the exported file and the saved settings. The index constants assume the default toolbar of
 * sixteen visible buttons, so changing the slot defaults shifts them.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteToolbarSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.UserTextSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;

/** The editor's toolbar, its slot settings and the user phrases. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	// the default toolbar: slot 01 (select start) and slot 18 (none) show no button on this Android
	static final int COPY = 0, CUT = 1, PASTE = 2, SAVE = 3, USER_TEXT = 4, UNDO = 5, REDO = 6, SELECT_ALL = 7,
			DATE = 8, TIME = 9, COUNT = 10, TOP = 11, BOTTOM = 12, CANCEL = 13, MAIL = 14, SDCARD = 15;

	Activity list;
	ActivityController<NoteEditActivity> editor;
	EditText text;

	@Before
	public void openEditor() throws Exception {
		list = Screen.launch().get();
		list.findViewById(R.id.id01_btn_add_note).performClick();
		editor = Screen.next(list, NoteEditActivity.class);
		text = editor.get().findViewById(R.id.id04_edit_text);
	}

	/**
	 * Clicks the toolbar child at the given position, so an index names whatever button the
	 * current slot setting puts there.
	 */
	void tool(int index) {
		((LinearLayout) editor.get().findViewById(R.id.id04_layout_toolbar)).getChildAt(index).performClick();
	}

	@Test
	public void toolbarButtonsEditTheText() throws Exception {
		assertEquals(16, ((LinearLayout) editor.get().findViewById(R.id.id04_layout_toolbar)).getChildCount());
		text.setText("hello");
		// Setting the whole text counts as one edit: undo clears it and redo brings it back.
		tool(UNDO);
		assertEquals("", text.getText().toString());
		tool(REDO);
		assertEquals("hello", text.getText().toString());
		tool(UNDO);   // at once after a redo
		assertEquals("", text.getText().toString());
		tool(REDO);

		// TOP and BOTTOM move the cursor, so the time is inserted before the text and the date
		// after it.
		tool(TOP);
		tool(TIME);
		// Expected stamps use HH:mm and yyyy/MM/dd from the current clock, so the check assumes
		// insert and check happen within the same minute.
		String time = new SimpleDateFormat("HH:mm").format(new Date());
		assertEquals(time + "hello", text.getText().toString());
		tool(BOTTOM);
		tool(DATE);
		String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(time + "hello" + date, text.getText().toString());

		tool(COUNT);
		String count = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		// The count dialog's message must include the text length as a number.
		assertTrue(count, count.contains(String.valueOf(text.length())));

		text.setText("abc\ndef");
		tool(SELECT_ALL);
		tool(COPY);
		ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("abc\ndef", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		tool(BOTTOM);
		tool(PASTE);
		// Paste inserts at the cursor, which BOTTOM put at the end, so the text is doubled.
		assertEquals("abc\ndefabc\ndef", text.getText().toString());
		tool(SELECT_ALL);
		tool(CUT);
		assertEquals("", text.getText().toString());

		text.setText("Memo\nbody");
		tool(USER_TEXT);
		Screen.pick(1);   // "Regards" of the first start's phrases
		assertEquals("RegardsMemo\nbody", text.getText().toString());   // at the cursor
		tool(MAIL);
		Intent mail = shadowOf(editor.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail subject is the first line of the text.
		assertEquals("RegardsMemo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		tool(SDCARD);
		// The SD card export writes the full text as UTF-8 under MsFolderNote, named after the
		// first line plus .txt.
		File exported = new File(Environment.getExternalStorageDirectory(), "MsFolderNote/RegardsMemo.txt");
		assertEquals(text.getText().toString(), new String(Files.readAllBytes(exported.toPath()), "UTF-8"));

		// Cancel leaves without saving, so the list still shows Welcome and has no RegardsMemo
		// note.
		tool(CANCEL);
		Screen.back(list, editor);
		assertTrue(Screen.text(list.getWindow().getDecorView()).contains("- Welcome\n"));
		assertTrue(!Screen.text(list.getWindow().getDecorView()).contains("- RegardsMemo\n"));
		list.findViewById(R.id.id01_btn_add_note).performClick();
		editor = Screen.next(list, NoteEditActivity.class);
		((EditText) editor.get().findViewById(R.id.id04_edit_text)).setText("Saved");
		// Save stores the note, so it is listed after returning.
		tool(SAVE);
		Screen.back(list, editor);
		assertTrue(Screen.text(list.getWindow().getDecorView()).contains("- Saved\n"));
	}

	@Test
	public void toolbarSettingChoosesTheSlots() throws Exception {
		// Opens the toolbar setting screen from the editor's options menu.
		Screen.menu(editor.get(), list.getString(R.string.s04_opt_menu_note_toolbar));
		ActivityController<NoteToolbarSettingActivity> setting = Screen.next(editor.get(), NoteToolbarSettingActivity.class);
		((Spinner) setting.get().findViewById(R.id.id19_sppiner_toolbar_01)).setSelection(1);   // undo
		((Spinner) setting.get().findViewById(R.id.id19_sppiner_toolbar_18)).setSelection(9);   // copy (no select start here)
		setting.get().findViewById(R.id.id19_btn_ok).performClick();
		Screen.back(editor.get(), setting);
		// Slot 01 stores spinner position 1 as 1, while slot 18 stores position 9 as 10.
		assertEquals(1, new AppSetting(list).getNoteToolBar01());
		assertEquals(10, new AppSetting(list).getNoteToolBar18());
		// Filling both slots that had no button raises the toolbar to eighteen buttons, and undo
		// now sits first.
		assertEquals(18, ((LinearLayout) editor.get().findViewById(R.id.id04_layout_toolbar)).getChildCount());
		text.setText("typed");
		tool(0);   // now undo
		assertEquals("", text.getText().toString());
	}

	@Test
	public void userPhrasesAreEditedAndInserted() throws Exception {
		Screen.menu(editor.get(), list.getString(R.string.s04_opt_menu_name_user_text));
		ActivityController<UserTextSettingActivity> phrases = Screen.next(editor.get(), UserTextSettingActivity.class);
		phrases.get().findViewById(R.id.id13_btn_add).performClick();
		// The added phrase holds a comma, which the stored setting keeps by quoting the phrase.
		Screen.type("See you, soon");
		ListView rows = phrases.get().findViewById(R.id.id13_listview);
		rows.performItemClick(null, 0, 0);   // "Thanks"
		Screen.pick(0);                      // delete
		// Phrases are stored as one comma-separated string in list order.
		assertEquals("Regards,TODO,\"See you, soon\"", new AppSetting(list).getUserText());
		assertEquals(3, rows.getAdapter().getCount());
		phrases.get().findViewById(R.id.id13_btn_return).performClick();
		Screen.back(editor.get(), phrases);

		tool(USER_TEXT);
		// Index 2 is the added phrase once Thanks is gone; it is inserted into the empty text.
		Screen.pick(2);
		assertEquals("See you, soon", text.getText().toString());
	}

	@Test
	public void undoRedoStayWithinTheirSnapshotsAndTitleIsTheFirstLine() throws Exception {
		tool(UNDO);   // nothing before the first snapshot
		assertEquals("", text.getText().toString());
		text.setText("one");
		// Releasing Enter takes a snapshot of the current text.
		text.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		text.setText("one two");
		tool(UNDO);   // the unsaved edit is kept for redo, then "one"
		assertEquals("one", text.getText().toString());
		tool(UNDO);
		tool(UNDO);
		// Extra undos stop at the empty first state.
		assertEquals("", text.getText().toString());
		tool(REDO);
		tool(REDO);
		tool(REDO);
		tool(REDO);   // nothing after the last snapshot
		assertEquals("one two", text.getText().toString());

		// Only the first line becomes the subject, however long the second line is.
		text.setText("Shopping\nmilk and more text on the second line");
		tool(MAIL);
		assertEquals("Shopping", shadowOf(editor.get()).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
