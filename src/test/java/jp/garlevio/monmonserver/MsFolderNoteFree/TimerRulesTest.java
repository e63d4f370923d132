/*
 * Checks two rules of the timer store and receiver without any screen: which actions count as
 * overdue, and what firing does when the item is gone or a move targets a note. fire() sends the
 * receiver's broadcast and drains the main looper, so the receiver's work is done before the
 * asserts run.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Receiver.TimerActionReceiver;

/** The rules under the timer actions. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
	Application app = RuntimeEnvironment.getApplication();
	DBAccess db = new DBAccess(app);

	void fire(TimerAction action) {
		app.sendBroadcast(new Intent(app, TimerActionReceiver.class).putExtra("timer_action_id", action.getId()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void overdueMeansWaitingAndNotAfterNow() {
		long now = System.currentTimeMillis();
		// The arguments are item, time, kind, status, colour label and target. Status 1 marks an
		// action done. Item 5 need not exist for this query. The times sit two minutes either side
		// of now.
		TimerAction past = db.createTimerAction(5, new Date(now - 120000), 0, 0, 8, -1);
		db.createTimerAction(5, new Date(now - 120000), 0, 1, 8, -1);   // done already
		db.createTimerAction(5, new Date(now + 120000), 0, 0, 8, -1);   // not yet due
		ArrayList<TimerAction> due = new ArrayList<TimerAction>();
		db.getTimerActions_timeOverAction(due);
		assertEquals(1, due.size());
		assertEquals(past.getId(), due.get(0).getId());
	}

	@Test
	public void missingItemDeletesItsActionAndMoveOntoANoteIsSkipped() {
		// No screen is launched here, so the test makes its own top folder. Type 3 items carry a
		// note id, so a and b are notes.
		Item root = db.createItem(-1, 0, "RootFolder", new Date(), new Date(), -1, 0, 8, 0, 1, "");
		Item a = db.createItem(root.getId(), 3, "a", new Date(), new Date(), db.createNote("a").getId(), 0, 8, 0, 1, "");
		Item b = db.createItem(root.getId(), 3, "b", new Date(), new Date(), db.createNote("b").getId(), 0, 8, 0, 1, "");
		TimerAction orphan = db.createTimerAction(99, new Date(), 2, 0, 1, -1);
		fire(orphan);
		// Item 99 was never made, so firing removes the action rather than leaving it waiting.
		assertNull(db.getTimerAction(orphan.getId()));

		TimerAction ontoNote = db.createTimerAction(a.getId(), new Date(), 1, 0, 8, b.getId());
		fire(ontoNote);
		// Kind 1 moves an item. Because b is a note, a stays under the root, yet the action is
		// still marked done.
		assertEquals(root.getId(), db.getItem(a.getId()).getParentId());
		assertEquals(1, db.getTimerAction(ontoNote.getId()).getActionStatus());
	}
}
