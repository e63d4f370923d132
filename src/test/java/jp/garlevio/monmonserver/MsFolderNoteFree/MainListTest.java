/*
 * Drives the main list through Robolectric: the first launch must seed the database with a root
 * folder, a recycle bin and one welcome note, and the options menu and its information dialog must
 * start the expected screens. Each test starts the launcher activity with Screen.launch, reads the
 * database through a DBAccess on that activity, and reads started intents from the activity's
 * shadow.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AboutOtherAppActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AppSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportExportMenuActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.RecycleBinActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.SupportMsFolderNoteActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

/** The first start and the options menu of the main list. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

	@Test
	public void firstStartCreatesRootRecycleBinAndWelcomeNoteOnce() throws Exception {
		Activity activity = Screen.launch().get();
		DBAccess db = new DBAccess(activity);
		Item root = db.getItem_Root();
		assertEquals("RootFolder", root.getItemName());
		assertEquals("RecycleBin", db.getItem_RecycleBin().getItemName());
		ArrayList<Item> children = new ArrayList<Item>();
		db.getItems(children, root.getId());
		// The root has one child, and its note holds the welcome message, so the recycle bin is
		// not stored under the root.
		assertEquals(1, children.size());
		assertEquals(activity.getString(R.string.s01_note_init_message_01),
				db.getNote(children.get(0).getNoteId()).getText());

		// Screen.text lists the visible texts one per line and puts "- " before each list row, so
		// the welcome row reads "- Welcome".
		String shown = Screen.text(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("/root/\n"));
		assertTrue(shown, shown.contains("- Welcome\n"));

		// A second launch on the same database must not seed again: the whole item table still
		// holds 3 items, the root, the recycle bin and the welcome note.
		Screen.launch();
		ArrayList<Item> all = new ArrayList<Item>();
		db.getItems(all);
		assertEquals(3, all.size());
	}

	@Test
	public void optionsMenuAndInformationDialogOpenTheirScreens() throws Exception {
		Activity activity = Screen.launch().get();
		// Each entry pairs a menu title, given as a string resource id or as literal text, with
		// the activity that picking it must start.
		Object[][] entries = {
			{ R.string.s01_opt_menu_name_recycle_bin, RecycleBinActivity.class },
			{ R.string.s01_opt_menu_name_app_setting, AppSettingActivity.class },
			{ "Import/Export", ImportExportMenuActivity.class },
			{ R.string.s01_opt_menu_name_gdocs, GDocsListActivity.class },
		};
		for (Object[] entry : entries) {
			String title = entry[0] instanceof String ? (String) entry[0] : activity.getString((Integer) entry[0]);
			Screen.menu(activity, title);
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// intent that its own pick started.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
		}

		Class<?>[] infoScreens = { AboutOtherAppActivity.class, SupportMsFolderNoteActivity.class };
		// The information entry opens a list dialog whose item i starts infoScreens[i]; the dialog
		// is reopened on each pass because a pick closes it.
		for (int i = 0; i < infoScreens.length; i++) {
			Screen.menu(activity, activity.getString(R.string.s01_opt_menu_name_information));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			shadowOf(dialog).clickOnItem(i);
			assertEquals(infoScreens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
