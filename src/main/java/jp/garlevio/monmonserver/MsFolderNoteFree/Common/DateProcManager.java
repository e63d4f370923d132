/*
 * Schedules a repeating broadcast to DateProcReceiver through AlarmManager, starting about when it
 * is set and then roughly every twelve hours on the elapsed-realtime clock, waking the device if
 * it is asleep.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import jp.garlevio.monmonserver.MsFolderNoteFree.Receiver.DateProcReceiver;

public class DateProcManager {
	// アラーム起動要求コード
	private final int REQUEST_CODE_HOUR_ACTION = 0x01000000;
	
	// コンテキスト
	private Context _context;

	/*
	 * コンストラクタ
	 */
	public DateProcManager(Context context){
		_context = context;
	}
	
	/*
	 * アラーム設定
	 */
	public void setDateProcAlarm(){
		// アラームマネージャー取得
		AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
		// アラームを送信するインテントを取得
		PendingIntent pendingIntent = getSendHourActionPendingIntent();
		// アラーム取り消し
		am.cancel(pendingIntent);
		// アラーム設定
		long firstTime = SystemClock.elapsedRealtime();
		// Start time is the current elapsed time, so the first delivery can come almost at once;
		// inexact repeating lets the system shift each delivery.
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
	}
	
	/*
	 * アラームを送信するインテントを返す
	 */
	private PendingIntent getSendHourActionPendingIntent(){
		Intent intent = new Intent(_context,DateProcReceiver.class);
		// The same request code and intent give an equal PendingIntent on every call, which is why
		// the cancel in setDateProcAlarm removes an alarm set by an earlier call.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, REQUEST_CODE_HOUR_ACTION, intent,0);
		return pendingIntent;
	}
}
