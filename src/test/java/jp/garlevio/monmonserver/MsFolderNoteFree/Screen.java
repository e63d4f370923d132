package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** Test helper: starts screens as Android would and reads what they show. */
public class Screen {

	/** Starts the manifest's launcher activity with the launcher intent. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);   // a phone is tapped, not driven by keys
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // with its SD card in
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		String name = found.get(0).activityInfo.name;
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Starts the screen that from started last, with its intent, as Android would. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Leaves the child screen and hands its result back to from, as Android would. */
	public static void back(Activity from, ActivityController<? extends Activity> child) {
		Activity activity = child.get();
		if (!activity.isFinishing()) {
			activity.finish();
		}
		child.pause().stop().destroy();
		shadowOf(from).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	/** Taps row i of a list, on the row view its adapter makes. */
	public static void tapRow(ListView list, int i, int rowId) {
		list.getAdapter().getView(i, null, list).findViewById(rowId).performClick();
	}

	/** Answers the latest dialog with its button (DialogInterface.BUTTON_POSITIVE and the like). */
	public static void answer(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the latest dialog's input box and presses its OK button. */
	public static void type(String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) shadowOf(dialog).getView()).setText(text);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks entry i of the latest list dialog. */
	public static void pick(int i) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread run until done holds, for work that a screen hands to a thread. */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The title of the latest dialog. */
	public static String dialogTitle() {
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	/** The items stored in a folder. */
	public static java.util.ArrayList<jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item> children(
			jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess db, int parentId) {
		java.util.ArrayList<jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item> items = new java.util.ArrayList<>();
		db.getItems(items, parentId);
		return items;
	}

	/** Picks an options-menu entry by its title, as the menu key and a tap would. */
	public static void menu(Activity activity, String title) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** The texts the view tree shows, one a line, list rows included. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb, "");
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.length() > 0) {
				sb.append(indent).append(t).append('\n');
			}
		} else if (view instanceof ListView) {
			ListView lv = (ListView) view;
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
				sb.append(indent).append("- ");
				collect(lv.getAdapter().getView(i, null, lv), sb, "");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb, indent);
			}
		} else if (view.getContentDescription() != null) {
			sb.append(indent).append('[').append(view.getContentDescription()).append("]\n");
		}
	}
}
