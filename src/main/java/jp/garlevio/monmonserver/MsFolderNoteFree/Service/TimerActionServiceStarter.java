/*
 * Re-arms the app's scheduled alarms after the device boots by handing the work to DateProcManager
 * and TimerActionManager.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DateProcManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;

/**
 * タイマー起動クラス
 */
public class TimerActionServiceStarter extends BroadcastReceiver {
	
	/** 開始アクション */
	public static final String BROADCAST_START_ACTION = "jp.garlevio.monmonserver.MsFolderNoteFree.Service.START";
	/** 停止アクション */
	public static final String BROADCAST_STOP_ACTION = "jp.garlevio.monmonserver.MsFolderNoteFree.Service.STOP";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both managers get the receiver's context and set their alarms in this order; any other
		// broadcast is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			// 日付処理アラームセット
			DateProcManager dateProcMan = new DateProcManager(context);
			dateProcMan.setDateProcAlarm();
			
			// タイマーアクションアラームセット
			TimerActionManager timerActionMan = new TimerActionManager(context);
			timerActionMan.setTimerActionAlarm();
		}
	}
}
