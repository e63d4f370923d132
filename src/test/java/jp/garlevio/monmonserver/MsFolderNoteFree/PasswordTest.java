/*
 * Takes one password from setting to use: it is set on the password setting screen, reached
 * through the app settings, then turned on as a whole-app lock and checked at launch and again
 * before a locked note opens. Screens are chained with Screen.next and closed with Screen.back,
 * which hands each child's result to its parent, so the list reacts as it would when a real screen
 * finishes. The password is compared with Encipher.sha256 of the typed text, so AppSetting holds
 * the hash, not the text.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AppSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.PasswordLockActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.PasswordSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Encipher;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;

/** The password, the whole-app lock and the per-item lock. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/**
	 * Sets the text of the EditText edit and clicks the button ok; the caller passes the ids
	 * because the setting screen and the lock screen use different ones.
	 */
	static void enter(Activity screen, int edit, int ok, String password) {
		((EditText) screen.findViewById(edit)).setText(password);
		screen.findViewById(ok).performClick();
	}

	@Test
	public void passwordSetLocksTheAppAndLockedItemsAndWrongOneIsRefused() throws Exception {
		Activity list = Screen.launch().get();
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_app_setting));
		ActivityController<AppSettingActivity> settings = Screen.next(list, AppSettingActivity.class);
		settings.get().findViewById(R.id.id17_btn_password_setting).performClick();
		ActivityController<PasswordSettingActivity> setting = Screen.next(settings.get(), PasswordSettingActivity.class);
		TextView message = setting.get().findViewById(R.id.id15_text_message);
		enter(setting.get(), R.id.id15_edit_password, R.id.id15_btn_ok, "wrong");   // current password is empty
		// A wrong current password is refused, and the refusal shows as message 2 in the message
		// view.
		assertEquals(list.getString(R.string.s15_text_message_2), message.getText().toString());
		// The empty current password is accepted; "1234" is then typed twice, and the dialog that
		// follows is accepted before the hash is checked.
		enter(setting.get(), R.id.id15_edit_password, R.id.id15_btn_ok, "");
		enter(setting.get(), R.id.id15_edit_password, R.id.id15_btn_ok, "1234");
		enter(setting.get(), R.id.id15_edit_password, R.id.id15_btn_ok, "1234");
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Encipher.sha256("1234"), new AppSetting(list).getPassword());
		((CheckBox) settings.get().findViewById(R.id.id17_check_zentai_lock)).setChecked(true);
		// The whole-app lock is saved only when OK 1 is pressed; Screen.back then closes the
		// settings and passes their result to the list.
		settings.get().findViewById(R.id.id17_btn_ok_1).performClick();
		Screen.back(list, settings);

		// whole-app lock: a wrong password closes the app, the right one opens the list
		list = Screen.launch().get();
		// With the lock on, the launcher activity starts PasswordLockActivity at once.
		ActivityController<PasswordLockActivity> lock = Screen.next(list, PasswordLockActivity.class);
		assertEquals("Enter the password.", Screen.text(lock.get().findViewById(R.id.id18_text_message)).trim());
		// "123" is wrong: after its dialog is accepted and the lock screen's result reaches the
		// list, the list is finishing, which closes the app.
		enter(lock.get(), R.id.id18_edit_password, R.id.id18_btn_ok, "123");
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		Screen.back(list, lock);
		assertTrue(list.isFinishing());

		list = Screen.launch().get();
		lock = Screen.next(list, PasswordLockActivity.class);
		enter(lock.get(), R.id.id18_edit_password, R.id.id18_btn_ok, "1234");
		Screen.back(list, lock);
		assertFalse(list.isFinishing());

		// a locked note asks for the password before it opens
		DBAccess db = new DBAccess(list);
		java.util.ArrayList<Item> items = new java.util.ArrayList<Item>();
		// The only root child is the welcome note; setting its lock flag to 1 and storing it makes
		// it a locked item.
		db.getItems(items, db.getItem_Root().getId());
		items.get(0).setEnableLock(1);
		db.updateItem(items.get(0));
		// The relaunch must pass the whole-app lock before the list can be used.
		list = Screen.launch().get();
		lock = Screen.next(list, PasswordLockActivity.class);
		enter(lock.get(), R.id.id18_edit_password, R.id.id18_btn_ok, "1234");
		Screen.back(list, lock);
		// Selecting row 0 and pressing edit asks for the password first, and the lock screen
		// carries the item's id as "item_id".
		Screen.tapRow((ListView) list.findViewById(R.id.id01_listview), 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_edit).performClick();
		lock = Screen.next(list, PasswordLockActivity.class);
		assertEquals(items.get(0).getId(), lock.get().getIntent().getIntExtra("item_id", -1));
		enter(lock.get(), R.id.id18_edit_password, R.id.id18_btn_ok, "1234");
		Screen.back(list, lock);
		// Only after the right password comes back does the list start NoteEditActivity for that
		// same item.
		assertEquals(items.get(0).getId(), Screen.next(list, NoteEditActivity.class).get().getIntent().getIntExtra("item_id", -1));
	}
}
