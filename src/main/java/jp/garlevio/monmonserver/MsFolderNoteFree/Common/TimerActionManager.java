/*
 * Schedules a wake-up alarm for each waiting timer action stored in the database, and each alarm
 * fires a broadcast to TimerActionReceiver that carries the action's id. setTimerActionAlarm reads
 * the waiting actions through DBAccess and builds a PendingIntent for each id. It cancels any
 * alarm already held under that id, then sets a new one at the action's date.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Receiver.TimerActionReceiver;

public class TimerActionManager {
	private Context _context;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public TimerActionManager(Context context) {
		this._context= context;

	}

	/**
	 * 待機中のTimerActionについて、
	 * TimerActionが実行されるアラームを起動する
	 */
	public void setTimerActionAlarm() {
		AlarmManager am= (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);

		DBAccess dbAccess= new DBAccess(_context);
		ArrayList<TimerAction> timerActionList= new ArrayList<TimerAction>();
		dbAccess.getTimerActions_statusIsWaiting(timerActionList);

		// アラームセット
		int size= timerActionList.size();
		for ( int i=0; i<size; i++) {
			TimerAction timerAction= timerActionList.get(i);
			PendingIntent sender= this.getSendTimerActionPendingIntent(
					timerAction.getId());
			am.cancel(sender);
			am.set(AlarmManager.RTC_WAKEUP,
					timerAction.getActionDate().getTime(),
					sender);
		}

	}

	/**
	 * アラーム起動時に起動するレシーバをセットするintent。
	 * @param timerActionId
	 * @return
	 */
	private PendingIntent getSendTimerActionPendingIntent(int timerActionId) {
		Intent intent= new Intent(_context, TimerActionReceiver.class);
		intent.putExtra("timer_action_id", timerActionId);

        // Intent extras are ignored when PendingIntents are matched, so passing the id as the
        // request code is what gives each action its own PendingIntent instead of one shared by
        // all.
        PendingIntent sender=
        	PendingIntent.getBroadcast(_context,
        			timerActionId, intent, 0);

        return sender;
	}

}
