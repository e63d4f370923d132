/*
 * Covers the app settings screen, the settings menu, the maintenance screens and the two web
 * pages. Each test first launches the main list, which seeds the database. Settings are read back
 * through a fresh AppSetting. Screens started from buttons or menus are followed with Screen.next
 * and closed with Screen.back, so their results reach the screen that started them. Where a test
 * needs only a screen's own content, the screen is built directly with Robolectric.buildActivity.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AboutOtherAppActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AppSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ImportExportMenuActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.MainteDispItemActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.MainteDispNoteActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.MainteDispTimerActionActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.MainteMainActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteToolbarSettingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteViewActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.RecycleBinActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.SettingMenuActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.SupportMsFolderNoteActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;

/** App settings, the settings menu, maintenance and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The main list from start; it serves as the context for AppSetting and for string lookups.
	 */
	Activity list;

	@Before
	public void start() throws Exception {
		list = Screen.launch().get();
	}

	/**
	 * Selects a spinner entry by its index; what each index means comes from the spinner's
	 * entries, as the callers' comments note.
	 */
	static void spin(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
	}

	@Test
	public void appSettingsPersistAndTakeEffect() throws Exception {
		// Two Google accounts are added through the shadow AccountManager so that the account
		// picker lists two entries; pick(1) later chooses the second, which is stored as index 1.
		AccountManager accounts = AccountManager.get(list);
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("second@example.com", "com.google"));
		new AppSetting(list).setNoteColor(5);   // from a licence held before: the free version lists four
		Screen.menu(list, list.getString(R.string.s01_opt_menu_name_app_setting));
		ActivityController<AppSettingActivity> settings = Screen.next(list, AppSettingActivity.class);
		Activity s = settings.get();
		spin(s, R.id.id17_sppiner_app_color, 6);           // blue
		spin(s, R.id.id17_sppiner_note_color, 2);          // pattern 03
		spin(s, R.id.id17_sppiner_note_default_action, 1); // preview
		spin(s, R.id.id17_sppiner_new_item_position, 0);   // top
		spin(s, R.id.id17_sppiner_date_format, 1);         // month/day/year
		// Each size button opens a dialog with an input box, and Screen.type fills the box and
		// presses OK.
		s.findViewById(R.id.id17_btn_edit_text_size).performClick();
		Screen.type("20");
		s.findViewById(R.id.id17_btn_preview_text_size).performClick();
		Screen.type("31");                                 // out of 8..30: kept at 14
		((CheckBox) s.findViewById(R.id.id17_check_auto_enable_backup_create)).setChecked(true);
		((CheckBox) s.findViewById(R.id.id17_check_auto_enable_backup_delete)).setChecked(true);
		// The backup count dialog takes "3", which is read back as the stored count.
		s.findViewById(R.id.id17_btn_auto_backup_count).performClick();
		Screen.type("3");
		s.findViewById(R.id.id17_btn_google_account).performClick();
		Screen.pick(1);
		// The toolbar screen is a child of the settings screen, so Screen.back hands its result to
		// s and not to the list.
		s.findViewById(R.id.id17_btn_note_toolbar).performClick();
		ActivityController<NoteToolbarSettingActivity> toolbar = Screen.next(s, NoteToolbarSettingActivity.class);
		((CheckBox) toolbar.get().findViewById(R.id.id19_check_disp_note_toolbar)).setChecked(false);
		toolbar.get().findViewById(R.id.id19_btn_ok).performClick();
		Screen.back(s, toolbar);
		// The settings are saved with OK 2, and closing the screen hands its result to the list,
		// which is then checked for the new colour and date format.
		s.findViewById(R.id.id17_btn_ok_2).performClick();
		Screen.back(list, settings);

		// A new AppSetting reads the stored values back.
		AppSetting saved = new AppSetting(list);
		assertEquals(6, saved.getAppColor());
		assertEquals(20, saved.getEditTextSize());
		assertEquals(14, saved.getPreviewTextSize());
		assertEquals(1, saved.getEnableAutoBackupCreate());
		assertEquals(1, saved.getEnableAutoBackupDelete());
		assertEquals(3, saved.getBackupDataCount());
		assertEquals(1, saved.getAccountIndex());
		// App colour 6 paints the hierarchy bar with the colour of the blue string resource.
		assertEquals(Color.parseColor(list.getString(R.string.s72_color_blue)),
				((ColorDrawable) list.findViewById(R.id.id01_text_kaisou_bar).getBackground()).getColor());
		String row = Screen.text(list.findViewById(R.id.id01_listview));
		// The pattern wants a line that starts with two digits, two digits and four digits joined
		// by slashes and then a space, which is the month/day/year format at spinner position 1.
		assertTrue(row, row.matches("(?s).*\\n\\d\\d/\\d\\d/\\d{4} .*"));

		list.findViewById(R.id.id01_btn_add_note).performClick();
		ActivityController<NoteEditActivity> editor = Screen.next(list, NoteEditActivity.class);
		EditText text = editor.get().findViewById(R.id.id04_edit_text);
		// The stored size is in sp and the view reports pixels, so 20 is multiplied by
		// scaledDensity; for example, at a scaledDensity of 1.5 the view reads 30.
		assertEquals(20f * list.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
		// With the toolbar turned off, the toolbar layout has no children.
		assertEquals(0, ((LinearLayout) editor.get().findViewById(R.id.id04_layout_toolbar)).getChildCount());
		// Note colour pattern 03 paints the edit area with rgb(30, 60, 130).
		assertEquals(Color.rgb(30, 60, 130), ((ColorDrawable) text.getBackground()).getColor());
		text.setText("Newest");
		Screen.back(list, editor);
		assertTrue(Screen.text(list.findViewById(R.id.id01_listview)).startsWith("- Newest\n"));   // new items on top

		ListView rows = list.findViewById(R.id.id01_listview);
		// The first tap selects row 0, the new note.
		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);
		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);   // second tap: the default action
		// The default action was set to preview, so the second tap starts NoteViewActivity, and
		// Screen.next asserts that class.
		Screen.next(list, NoteViewActivity.class);
	}

	@Test
	public void settingMenuOpensEveryScreenAndFiveTapsToggleDebug() throws Exception {
		list.findViewById(R.id.id01_btn_menu).performClick();
		ActivityController<SettingMenuActivity> menu = Screen.next(list, SettingMenuActivity.class);
		ListView entries = menu.get().findViewById(R.id.id29_listview);
		// Seven entries are listed while debug is off.
		assertEquals(7, entries.getAdapter().getCount());
		Class<?>[] screens = { RecycleBinActivity.class, AppSettingActivity.class, GDocsListActivity.class,
				SupportMsFolderNoteActivity.class, AboutOtherAppActivity.class, ImportExportMenuActivity.class };
		// Positions 0 to 5 map in order onto screens; performItemClick passes each position to the
		// list's item click listener.
		for (int i = 0; i < screens.length; i++) {
			entries.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
		}
		// Position 6 opens the store page: a VIEW intent whose data is the market_uri string.
		entries.performItemClick(null, 6, 6);
		Intent review = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals(list.getString(R.string.market_uri), review.getDataString());

		View title = menu.get().findViewById(R.id.id29_text_display_title);
		assertEquals("Settings", ((android.widget.TextView) title).getText().toString());   // a strip that shows
		// Five clicks on the title strip turn debug on, and it is stored as 1.
		for (int i = 0; i < 5; i++) {
			title.performClick();
		}
		assertEquals(1, new AppSetting(list).getEnableDebug());
		// A fresh SettingMenuActivity is built because the open one was set up before debug was
		// on; on the fresh one, position 7 opens the maintenance screen.
		menu = Robolectric.buildActivity(SettingMenuActivity.class).setup();
		entries = menu.get().findViewById(R.id.id29_listview);
		entries.performItemClick(null, 7, 7);
		assertEquals(MainteMainActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void maintenanceDumpsTablesAndClearsThePaidFlag() throws Exception {
		// The paid flag is set to 1 first, so the disable button has a value to clear.
		new AppSetting(list).setPurchasedPaidVersion(1);
		Activity mainte = Robolectric.buildActivity(MainteMainActivity.class).setup().get();
		// Each row pairs a maintenance button, the table screen it starts, and a text the dump
		// must show: the root folder name, the welcome note text, and "ID" for the timer action
		// table.
		Object[][] dumps = {
			{ R.id.id05_btn_view_item_table, MainteDispItemActivity.class, "RootFolder" },
			{ R.id.id05_btn_view_note_table, MainteDispNoteActivity.class, list.getString(R.string.s01_note_init_message_01) },
			{ R.id.id05_btn_view_timer_action_table, MainteDispTimerActionActivity.class, "ID" },
		};
		for (Object[] dump : dumps) {
			mainte.findViewById((Integer) dump[0]).performClick();
			@SuppressWarnings("unchecked")
			Activity table = Screen.next(mainte, (Class<? extends Activity>) dump[1]).get();
			String shown = Screen.text(table.getWindow().getDecorView());
			assertTrue(shown, shown.contains((String) dump[2]));
		}
		// The disable button sets the paid flag back to 0.
		mainte.findViewById(R.id.id05_btn_disable_activate).performClick();
		assertEquals(0, new AppSetting(list).getPurchasedPaidVersion());
	}

	@Test
	public void aboutAndSupportLoadTheirPages() throws Exception {
		// Each information screen loads its URL from a string resource into its WebView, and the
		// shadow records the last URL loaded.
		WebView about = Robolectric.buildActivity(AboutOtherAppActivity.class).setup().get().findViewById(R.id.id20_web_view);
		assertEquals(list.getString(R.string.aboutapp_url), shadowOf(about).getLastLoadedUrl());
		WebView support = Robolectric.buildActivity(SupportMsFolderNoteActivity.class).setup().get().findViewById(R.id.id21_web_view);
		assertEquals(list.getString(R.string.support_url), shadowOf(support).getLastLoadedUrl());
	}
}
