/*
 * Runs timer actions end to end. They are made through the settings and timer maker screens,
 * listed and armed as alarms. TimerActionReceiver carries them out when an alarm or broadcast
 * arrives, and TimerActionService does so for overdue ones. The daily auto-backup and the
 * re-arming at boot are covered too. start() adds a folder named Later beside the Welcome note.
 * The helpers open the list, settings and maker screens in turn, each from the screen before. In
 * createTimerAction the third argument is the stored kind (0 alert, 1 move, 2 colour change) and
 * the fourth the status (0 waiting, 1 done).
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.TimerActionSakuseiActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Receiver.TimerActionReceiver;
import jp.garlevio.monmonserver.MsFolderNoteFree.Service.TimerActionService;

/** Timer actions, their receiver and service, and the daily work. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	Application app = RuntimeEnvironment.getApplication();
	Activity list;
	DBAccess db;
	Item welcome, folder;
	ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		Activity first = Screen.launch().get();
		db = new DBAccess(first);
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, db.getItem_Root().getId());
		// The first row under the root is the Welcome note left by the first launch.
		welcome = items.get(0);
		folder = db.createItem(db.getItem_Root().getId(), 2, "Later", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		// Launched again so the list is built after Later exists.
		list = Screen.launch().get();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	ArrayList<TimerAction> actions() {
		ArrayList<TimerAction> all = new ArrayList<TimerAction>();
		db.getTimerActions(all);
		return all;
	}

	/** From the list: welcome note settings, then the new timer action screen. */
	ActivityController<TimerActionSakuseiActivity> openMake(ActivityController<ItemEditActivity> edit) {
		edit.get().findViewById(R.id.id02_btn_timer_action_add).performClick();
		return Screen.next(edit.get(), TimerActionSakuseiActivity.class);
	}

	ActivityController<ItemEditActivity> openSettings() {
		// Row 0, the Welcome note, must be selected before the settings button opens
		// ItemEditActivity for it.
		Screen.tapRow((ListView) list.findViewById(R.id.id01_listview), 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_setting).performClick();
		return Screen.next(list, ItemEditActivity.class);
	}

	/** Adds a timer action of the given kind in an hour to the welcome note. */
	ActivityController<ItemEditActivity> addAction(int kind, int colorLabel, int folderRow) {
		ActivityController<ItemEditActivity> edit = openSettings();
		ActivityController<TimerActionSakuseiActivity> make = openMake(edit);
		Activity m = make.get();
		// 3600000 ms is one hour ahead, so the alarm stays pending until a test fires it by hand.
		Date inAnHour = new Date(System.currentTimeMillis() + 3600000);
		((EditText) m.findViewById(R.id.id03_edit_action_date)).setText(new SimpleDateFormat("yyyy/MM/dd").format(inAnHour));
		((EditText) m.findViewById(R.id.id03_edit_action_time)).setText(new SimpleDateFormat("HH:mm").format(inAnHour));
		((Spinner) m.findViewById(R.id.id03_sppiner_action)).setSelection(kind);
		((Spinner) m.findViewById(R.id.id03_sppiner_color_label)).setSelection(colorLabel);
		// Spinner positions are not stored kinds: position 1 is stored as kind 2, the colour
		// change, and position 2 is the move. A folderRow of -1 skips the folder picker, leaving
		// no target.
		if (folderRow >= 0) {
			m.findViewById(R.id.id03_btn_move_folder).performClick();
			Screen.pick(folderRow);
		}
		m.findViewById(R.id.id03_btn_ok).performClick();
		// Returns the maker's result to the settings screen so it sees the new action.
		Screen.back(edit.get(), make);
		return edit;
	}

	@Test
	public void timerActionIsCreatedListedArmedAndDeleted() throws Exception {
		ActivityController<ItemEditActivity> edit = addAction(1, 4, -1);   // colour label to blue
		TimerAction action = actions().get(0);
		assertEquals(welcome.getId(), action.getItemId());
		assertEquals(2, action.getActionType());
		assertEquals(4, action.getActionColorLabel());
		// The date and time fields hold whole minutes only, so the alarm time is the action time
		// cut to the minute; 10:15:42 would become 10:15:00.
		assertEquals((action.getActionDate().getTime() / 60000) * 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		String listed = Screen.text(edit.get().findViewById(R.id.id02_layout_timer_action_text));
		// Colour label 4 is listed as Blue.
		assertTrue(listed, listed.contains(", change the colour label to Blue."));

		edit.get().findViewById(R.id.id02_btn_timer_action_delete).performClick();
		// The delete dialog's first choice removes the action from both the store and the
		// on-screen list.
		Screen.pick(0);
		assertEquals(0, actions().size());
		assertEquals(0, ((LinearLayout) edit.get().findViewById(R.id.id02_layout_timer_action_text)).getChildCount());
	}

	@Test
	public void mistypedDateWritesNothingAndKeepsTheScreenOpen() throws Exception {
		Activity m = openMake(openSettings()).get();
		EditText date = m.findViewById(R.id.id03_edit_action_date);
		date.setText("next friday");
		m.findViewById(R.id.id03_btn_ok).performClick();
		assertEquals(0, actions().size());
		// An unreadable date writes no row, leaves the maker open and clears both the date and
		// time fields.
		assertFalse(m.isFinishing());
		assertEquals("", date.getText().toString());
		assertEquals("", ((EditText) m.findViewById(R.id.id03_edit_action_time)).getText().toString());
	}

	@Test
	public void dueAlertNotifiesAndItsIntentOpensTheNote() throws Exception {
		addAction(0, 8, -1);
		// Firing the pending alarm hands the action to the receiver, and idling the looper lets it
		// finish.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, actions().get(0).getActionStatus());
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.app_name);
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		// The list screen, opened with the notification's intent, starts the note editor for that
		// item.
		Activity fromNotification = Robolectric.buildActivity(ItemListActivity.class, open).setup().get();
		Intent edit = shadowOf(fromNotification).getNextStartedActivity();
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(welcome.getId(), edit.getIntExtra("item_id", -1));

		// later alerts, from the service and from the receiver, each open their own note
		Item other = db.createItem(db.getItem_Root().getId(), 3, "Other", new Date(), new Date(), db.createNote("x").getId(), 0, 8, 0, 1, "");
		// Dated one minute back, so the service's start run finds it overdue.
		db.createTimerAction(other.getId(), new Date(System.currentTimeMillis() - 60000), 0, 0, 8, -1);
		Robolectric.buildService(TimerActionService.class, new Intent(app, TimerActionService.class).setAction("start"))
				.create().startCommand(0, 1);
		assertEquals(other.getId(), openedNote());
		TimerAction again = db.createTimerAction(welcome.getId(), new Date(), 0, 0, 8, -1);
		app.sendBroadcast(new Intent(app, TimerActionReceiver.class).putExtra("timer_action_id", again.getId()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(welcome.getId(), openedNote());
	}

	int openedNote() {
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.app_name);
		// Reads the note named by the latest alert's "note_id" extra, or -1 when that extra is
		// missing.
		return shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("note_id", -1);
	}

	@Test
	public void dueMoveAndColourChangeAreCarriedOut() throws Exception {
		// The folder picker lists the root first and Later second, so row 1 moves the note into
		// Later.
		addAction(2, 8, 1);   // move into "Later": the folder list is root, then Later
		addAction(1, 0, -1);  // colour label to red
		// Both actions are an hour ahead, so each scheduled alarm is fired by hand.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		Item moved = db.getItem(welcome.getId());
		assertEquals(folder.getId(), moved.getParentId());
		assertEquals(0, moved.getColorLabel());
		for (TimerAction action : actions()) {
			assertEquals(1, action.getActionStatus());
		}
	}

	@Test
	public void serviceRunsOverdueActionsAndDailyWorkAndBootRearmsAlarms() throws Exception {
		// Stored kind 2 with label 3: a colour change that fell due a minute ago.
		db.createTimerAction(welcome.getId(), new Date(System.currentTimeMillis() - 60000), 2, 0, 3, -1);
		new AppSetting(app).setEnableAutoBackupCreate(1);
		Robolectric.buildService(TimerActionService.class, new Intent(app, TimerActionService.class).setAction("start"))
				.create().startCommand(0, 1);
		assertEquals(3, db.getItem(welcome.getId()).getColorLabel());
		assertEquals(1, actions().get(0).getActionStatus());
		File backup = new File(Environment.getExternalStorageDirectory(), "MsFolderNote/AutoBackup"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)) + ".bak");
		assertTrue(backup.exists());
		// Deleted so that the interval run below shows whether the daily work runs again.
		assertTrue(backup.delete());
		ShadowAlarmManager.ScheduledAlarm interval = alarms.peekNextScheduledAlarm();
		assertEquals("interval", shadowOf(interval.operation).getSavedIntent().getAction());

		Robolectric.buildService(TimerActionService.class, new Intent(app, TimerActionService.class).setAction("interval"))
				.create().startCommand(0, 2);
		assertFalse(backup.exists());   // the daily work runs once a day
		Robolectric.buildService(TimerActionService.class, new Intent(app, TimerActionService.class).setAction("stop"))
				.create().startCommand(0, 3);
		// Stopping the service cancels the interval alarm.
		assertNull(alarms.peekNextScheduledAlarm());

		db.createTimerAction(welcome.getId(), new Date(System.currentTimeMillis() + 60000), 0, 0, 8, -1);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Boot re-arms the daily work and the one waiting action; the colour action, already done,
		// gets no alarm.
		assertEquals(2, alarms.getScheduledAlarms().size());   // the daily work and the waiting action
	}

	@Test
	public void dailyReceiverWritesAutoBackupAndKeepsTheCount() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "MsFolderNote");
		dir.mkdirs();
		// Three older backups, while the setting below keeps a count of 2.
		for (String day : new String[] { "20200101", "20200102", "20200103" }) {
			new File(dir, "AutoBackup" + day + ".bak").createNewFile();
		}
		AppSetting setting = new AppSetting(app);
		setting.setEnableAutoBackupCreate(1);
		setting.setEnableAutoBackupDelete(1);
		setting.setBackupDataCount(2);
		app.sendBroadcast(new Intent(app, jp.garlevio.monmonserver.MsFolderNoteFree.Receiver.DateProcReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		String yesterday = "AutoBackup" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)) + ".bak";
		assertTrue(new File(dir, yesterday).exists());
		// With a count of 2 the two newest stay, yesterday's new file and 20200103, while 20200102
		// and 20200101 are deleted.
		assertTrue(new File(dir, "AutoBackup20200103.bak").exists());
		assertFalse(new File(dir, "AutoBackup20200102.bak").exists());
		assertFalse(new File(dir, "AutoBackup20200101.bak").exists());
	}

	@Test
	public void copiedNoteKeepsItsOwnTimerActions() throws Exception {
		// Dated a minute ahead so it stays waiting while the note is copied.
		db.createTimerAction(welcome.getId(), new Date(System.currentTimeMillis() + 60000), 2, 0, 1, -1);
		ListView rows = list.findViewById(R.id.id01_listview);
		Screen.tapRow(rows, 0, R.id.id50_layout_adapter);
		list.findViewById(R.id.id01_btn_operation).performClick();
		Screen.pick(0);   // copy
		list.findViewById(R.id.id01_btn_operation).performClick();
		Screen.pick(0);   // paste into the root
		ArrayList<Item> items = new ArrayList<Item>();
		db.getItems(items, db.getItem_Root().getId());
		// The copy shares the name Welcome, so it is told apart by its id.
		Item copy = items.stream().filter(i -> i.getItemName().equals("Welcome") && i.getId() != welcome.getId()).findFirst().get();
		ArrayList<TimerAction> copied = new ArrayList<TimerAction>();
		db.getTimerActions(copied, copy.getId());
		// The copy gets its own timer action, stored under its new id.
		assertEquals(1, copied.size());
	}
}
