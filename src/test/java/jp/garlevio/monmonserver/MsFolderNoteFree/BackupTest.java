/*
 * Robolectric tests that drive the import/export screens by clicking their buttons and picking
 * dialog items, then check the database through DBAccess. tree flattens every item, note and timer
 * action into one string, so a round trip can be checked by equality. Each test starts from a
 * freshly launched first screen. Files are written to and read from the emulated external storage,
 * under MsFolderNote and the folders the other-app imports read.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ExportToSDCardActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportExportMenuActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportFromAKNotepadActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportFromNoteEverythingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportFromSDCardBackupActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportFromSDCardTextActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;

/** Backup, restore and the imports. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	Activity list;
	DBAccess db;
	/**
	 * External storage root, read once per test instance; every backup and text file path below is
	 * built from it.
	 */
	File sd = Environment.getExternalStorageDirectory();

	@Before
	public void start() throws Exception {
		list = Screen.launch().get();
		// DBAccess is opened on the launched activity, so it reads the same database the screens
		// write.
		db = new DBAccess(list);
	}

	/**
	 * Opens the Import/Export menu from the list screen's options menu and returns the controller
	 * of the activity it started.
	 */
	ActivityController<ImportExportMenuActivity> menu() {
		Screen.menu(list, "Import/Export");
		return Screen.next(list, ImportExportMenuActivity.class);
	}

	String tree() {
		StringBuilder sb = new StringBuilder();
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items);
		for (Item i : items) {
			// Rows are appended in the order DBAccess returns them, so an equal string also means
			// the restore kept ids, parents, names, note links and order.
			sb.append(i.getId()).append('/').append(i.getParentId()).append('/').append(i.getItemName()).append('/').append(i.getNoteId()).append(';');
		}
		ArrayList<Note> notes = new ArrayList<Note>();
		db.getNotes(notes);
		for (Note n : notes) {
			sb.append(n.getId()).append('=').append(n.getText()).append(';');
		}
		ArrayList<TimerAction> actions = new ArrayList<TimerAction>();
		db.getTimerActions(actions);
		for (TimerAction t : actions) {
			sb.append(t.getId()).append('@').append(t.getItemId()).append(t.getActionDate()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void backupIsWrittenAndRestoredIntoAnEmptiedApp() throws Exception {
		// Builds a folder under root and a note inside it whose text holds a comma and newlines,
		// so the backup format must carry both.
		Item folder = db.createItem(db.getItem_Root().getId(), 2, "Work", new Date(), new Date(), -1, 0, 3, 0, 1, "");
		Item note = db.createItem(folder.getId(), 3, "Plan", new Date(), new Date(),
				db.createNote("first line\nsecond, with a comma\nthird").getId(), 1, 2, 0, 1, "");
		// Attaches a timer action to the note, so tree also covers timer actions.
		db.createTimerAction(note.getId(), new Date(4102444800000L), 1, 0, 8, folder.getId());
		// Snapshot taken before export; the restore must reproduce it exactly.
		String before = tree();

		ActivityController<ImportExportMenuActivity> menu = menu();
		menu.get().findViewById(R.id.id08_btn_export_sdcard).performClick();
		Activity export = Screen.next(menu.get(), ExportToSDCardActivity.class).get();
		// Starts the export and confirms the first dialog choice; the finish title is checked at
		// once, without waiting.
		export.findViewById(R.id.id10_btn_start).performClick();
		Screen.pick(0);
		assertEquals(list.getString(R.string.s10_dlg_title_finish), Screen.dialogTitle());
		// The backup name carries the date as yyyyMMdd, so the check assumes the export ran on the
		// same local date.
		File backup = new File(sd, "MsFolderNote/UserBackup" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".bak");
		List<String> lines = Files.readAllLines(backup.toPath());
		// The file starts with a line beginning 101, and for this data the lines beginning 201,
		// 202 and 203 number 5, 2 and 1.
		assertTrue(lines.get(0).startsWith("101,"));
		assertEquals(5, lines.stream().filter(l -> l.startsWith("201,")).count());
		assertEquals(2, lines.stream().filter(l -> l.startsWith("202,")).count());
		assertEquals(1, lines.stream().filter(l -> l.startsWith("203,")).count());

		// Empties every table, so the restore has to rebuild all the data from the file.
		db.deleteAllTables();
		menu.get().findViewById(R.id.id08_btn_import_sdcard).performClick();
		Activity restore = Screen.next(menu.get(), ImportFromSDCardBackupActivity.class).get();
		restore.findViewById(R.id.id11_btn_ok).performClick();
		Screen.pick(0);   // the backup file
		Screen.pick(0);   // restore
		// The restore finishes in the background, so the test waits for the finish title before
		// comparing.
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s11_imp_dlg_title_finish)));
		assertEquals(before, tree());
	}

	@Test
	public void backupAndRestoreRefuseWithoutStorageOrFiles() throws Exception {
		// Nothing is created, so the snapshot is the freshly launched app's data, which every
		// failed restore below must leave unchanged.
		String before = tree();
		ActivityController<ImportExportMenuActivity> menu = menu();
		menu.get().findViewById(R.id.id08_btn_import_sdcard).performClick();
		Activity restore = Screen.next(menu.get(), ImportFromSDCardBackupActivity.class).get();
		restore.findViewById(R.id.id11_btn_ok).performClick();
		assertEquals(1, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems().length);   // only cancel
		new File(sd, "MsFolderNote/broken.bak").mkdirs();   // listed, but no file to read
		restore.findViewById(R.id.id11_btn_ok).performClick();
		// The first pick takes the listed entry and the second confirms the restore; reading fails
		// and an error dialog appears.
		Screen.pick(0);
		Screen.pick(0);
		Screen.await(() -> Screen.dialogTitle().equals("error"));
		assertEquals(before, tree());   // the app's data stays
		new File(sd, "MsFolderNote/broken.bak").delete();
		// Writes a two-line file that begins like a real backup but ends early.
		Files.write(new File(sd, "MsFolderNote/cut.bak").toPath(), "101,1,2026/12/01 10:00:00\n201,9,0".getBytes("UTF-8"));
		restore.findViewById(R.id.id11_btn_ok).performClick();
		Screen.pick(0);   // a backup cut short
		// The confirm dialog is kept so the wait below can tell the new error dialog from the
		// earlier one with the same title.
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		Screen.pick(0);
		Screen.await(() -> Screen.dialogTitle().equals("error") && ShadowDialog.getLatestDialog() != confirm);
		assertEquals(before, tree());
		// Both files and then the directory are removed, so the export check starts with no
		// MsFolderNote directory.
		new File(sd, "MsFolderNote/cut.bak").delete();
		new File(sd, "MsFolderNote").delete();

		// With storage reported as removed, the export must show an error and create no directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu.get().findViewById(R.id.id08_btn_export_sdcard).performClick();
		Activity export = Screen.next(menu.get(), ExportToSDCardActivity.class).get();
		export.findViewById(R.id.id10_btn_start).performClick();
		Screen.pick(0);
		assertEquals("error", Screen.dialogTitle());
		assertFalse(new File(sd, "MsFolderNote").exists());
	}

	@Test
	public void textFileBecomesANoteUnderRoot() throws Exception {
		File dir = new File(sd, "MsFolderNote");
		dir.mkdirs();
		// The file's first line is expected as the note's name under root, and the note text must
		// start with the whole file content.
		Files.write(new File(dir, "memo.txt").toPath(), "Shopping\nmilk\neggs".getBytes("UTF-8"));
		ActivityController<ImportExportMenuActivity> menu = menu();
		menu.get().findViewById(R.id.id08_btn_import_sdcard_text).performClick();
		Activity text = Screen.next(menu.get(), ImportFromSDCardTextActivity.class).get();
		text.findViewById(R.id.id26_btn_ok).performClick();
		Screen.pick(0);   // memo.txt
		Screen.pick(0);   // import
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s26_imp_dlg_title_finish)));
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, db.getItem_Root().getId());
		Item imported = items.stream().filter(i -> i.getItemName().equals("Shopping")).findFirst().get();
		assertTrue(db.getNote(imported.getNoteId()).getText().startsWith("Shopping\nmilk\neggs"));
	}

	@Test
	public void otherAppImportsNeedThoseAppsAndFillAFolder() throws Exception {
		ActivityController<ImportExportMenuActivity> menu = menu();
		// Both other-app import buttons stay disabled until the matching packages are installed.
		assertFalse(menu.get().findViewById(R.id.id08_btn_import_noteeverything).isEnabled());
		assertFalse(menu.get().findViewById(R.id.id08_btn_import_aknotepad).isEnabled());
		for (String pkg : new String[] { "de.softxperience.android.noteeverything", "com.akproduction.notepad" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			// Registers each package with Robolectric's package manager so the menu can enable its
			// button.
			shadowOf(list.getPackageManager()).installPackage(info);
		}
		// Files go where these imports read them: noteeverything/text and a subfolder of
		// AK_Notepad_Exported_Notes.
		File ne = new File(sd, "noteeverything/text");
		ne.mkdirs();
		Files.write(new File(ne, "a.txt").toPath(), "From NE\nbody".getBytes("UTF-8"));
		File ak = new File(sd, "AK_Notepad_Exported_Notes/2020");
		ak.mkdirs();
		Files.write(new File(ak, "b.txt").toPath(), "From AK".getBytes("UTF-8"));
		Files.write(new File(ak, "c.txt").toPath(), "Also AK".getBytes("UTF-8"));

		// The menu is opened again so its buttons are enabled for the newly installed packages.
		menu = menu();
		menu.get().findViewById(R.id.id08_btn_import_noteeverything).performClick();
		Activity fromNe = Screen.next(menu.get(), ImportFromNoteEverythingActivity.class).get();
		fromNe.findViewById(R.id.id07_btn_start).performClick();
		Screen.pick(0);
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s07_dlg_title_finish)));
		menu.get().findViewById(R.id.id08_btn_import_aknotepad).performClick();
		Activity fromAk = Screen.next(menu.get(), ImportFromAKNotepadActivity.class).get();
		fromAk.findViewById(R.id.id09_btn_start).performClick();
		Screen.pick(0);   // the exported folder
		Screen.pick(0);   // ok
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s09_dlg_title_finish)));

		ArrayList<Item> top = new ArrayList<Item>();
		db.getItems(top, db.getItem_Root().getId());
		// Each import fills its own folder under root, named NoteEverythingData and AKNotepadData.
		Item neFolder = top.stream().filter(i -> i.getItemName().equals("NoteEverythingData")).findFirst().get();
		Item akFolder = top.stream().filter(i -> i.getItemName().equals("AKNotepadData")).findFirst().get();
		ArrayList<Item> inside = new ArrayList<Item>();
		db.getItems(inside, neFolder.getId());
		// A note's name comes from its file's first line.
		assertEquals("From NE", inside.get(0).getItemName());
		inside.clear();
		db.getItems(inside, akFolder.getId());
		// Both files of the picked AK subfolder become notes.
		assertEquals(2, inside.size());

		// A loose file in the export root is offered in the picker by its name, and is picked by
		// that name's index.
		Files.write(new File(sd, "AK_Notepad_Exported_Notes/loose.txt").toPath(), "Loose AK".getBytes("UTF-8"));
		fromAk.findViewById(R.id.id09_btn_start).performClick();
		Screen.pick(java.util.Arrays.asList(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()).indexOf("loose.txt"));
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		Screen.pick(0);   // a file picked instead of a folder is imported by itself
		Screen.await(() -> Screen.dialogTitle().equals(list.getString(R.string.s09_dlg_title_finish)) && ShadowDialog.getLatestDialog() != confirm);
		ArrayList<Item> notes = new ArrayList<Item>();
		db.getItems_ItemTypeIsNote(notes);
		assertTrue(notes.stream().anyMatch(i -> i.getItemName().equals("Loose AK")));

		// Starts a NoteEverything import and finishes the activity while its progress dialog
		// shows; once the progress dialog closes, no finish or error dialog may appear.
		fromNe.findViewById(R.id.id07_btn_start).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);   // ok, then straight back
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		fromNe.finish();
		Screen.await(() -> !progress.isShowing());
		assertEquals(progress, ShadowDialog.getLatestDialog());   // no result box over the screen left
	}
}
