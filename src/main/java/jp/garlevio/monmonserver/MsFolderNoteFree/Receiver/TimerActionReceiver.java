/*
 * Performs one scheduled timer action when its broadcast arrives. The action id is read from the
 * intent extras, and the action and its target item are loaded through DBAccess. The action then
 * either posts a notification, reparents the item, or changes its colour label. Afterwards the
 * action record is kept and marked DONE. A missing intent, extras or id is only logged, and an
 * action whose item no longer exists is deleted.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppLogger;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * タイマーアクション処理を実処理
 *
 */
public class TimerActionReceiver extends BroadcastReceiver {
	/**
	 * Senders must store the id as an int under this key, because it is read back with getInt.
	 */
	public static final String EXTRAS_TIMER_ACTION_ID = "timer_action_id";
	private Context _context;
	private DBAccess _dbAccess;

	public void onReceive(Context context, Intent intent) {
		try{
			_context = context;
			_dbAccess = new DBAccess(context);

			// タイマーアクションID情報が渡されない場合は
			// システムエラーとする
			if ( intent == null ){
				// log-system-error
				new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 00");
			} else {
				Bundle bundle = intent.getExtras();
				if ( bundle == null ){
					// log-system-error
					new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 01");
				} else {
					// Needed because getInt returns 0 for an absent key, which would silently look
					// up action 0.
					if ( bundle.containsKey(EXTRAS_TIMER_ACTION_ID) == false ){
						// log-system-error
						new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 02");
					} else {
						// タイマーアクション情報を取得
						int timerActionId = bundle.getInt(EXTRAS_TIMER_ACTION_ID);
						// May be null when no such action exists; startTimerAction logs that case.
						TimerAction timerAction = _dbAccess.getTimerAction(timerActionId);
						// タイマーアクション処理を開始
						startTimerAction(timerAction);
					}
				}
			}
		} catch (Exception e){
			// log-error
			new AppLogger(_context).trace("SystemError!! TimerActionReceiver.onReceive() 03");
		}
	}

	/**
	 * タイマーアクション情報からタイマーアクション処理を実行
	 * @param timerAction
	 */
	private void startTimerAction(TimerAction timerAction){
		// タイマーアクションが存在しない場合は終了
		if ( timerAction == null ){
			// log-system-error
			new AppLogger(_context).trace("SystemError!! TimerActionReceiver.startTimerAction() 00");
		} else {
			// タイマーアクション対象のアイテムが存在しない場合は
			// タイマーアクション実行しない
			Item item = _dbAccess.getItem(timerAction.getItemId());
			// The record is removed so an action whose item is gone is not left behind.
			if ( item == null ){
				// タイマーアクションデータが残っているので削除
				_dbAccess.deleteTimerAction(timerAction.getId());
				// log-error
				new AppLogger(_context).trace("SystemError!! TimerActionReceiver.startTimerAction() 01");
			} else {
				// An unrecognised type matches no case but still falls through to being marked
				// DONE.
				switch (timerAction.getActionType()){
				case ActionType.ALERT:
					// アラートを実行
					startAlarm(item);
					break;
				case ActionType.MOVE_FOLDER:
					// フォルダ移動
					Item parentItem = _dbAccess.getItem(timerAction.getActionItemId());
					if ( parentItem != null ){
						// Any existing non-note item is accepted as the new parent, such as a
						// folder, the root or the recycle bin. When the target is missing or is a
						// note, the move is skipped yet the action is still marked DONE.
						if ( parentItem.getItemType() != ItemType.NOTE ){
							// 移動先親が存在する場合は移動
							item.setParentId(parentItem.getId());
							_dbAccess.updateItem(item);
						}
					}
					break;
				case ActionType.CHANGE_COLOR_LABEL:
					// カラーラベル変更
					item.setColorLabel(timerAction.getActionColorLabel());
					_dbAccess.updateItem(item);
					break;
				}
				// アクション状態→完了
				timerAction.setActionStatus(ActionStatus.DONE);
				// レコードは削除せず更新する
				_dbAccess.updateTimerAction(timerAction);
			}
		}
	}

	/**
	 * The notification opens ItemListActivity with the note's id and its parent's id, so the list
	 * can open that folder and that note.
	 */
	private void startAlarm(Item item){
		String packageName;
		String className;
		PendingIntent contentIntent;
		NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon ,"Ms FolderNote Notification ", System.currentTimeMillis());

		//--------------------------------------------
		// アプリ呼び出しIntentを登録
		//--------------------------------------------
		// 呼び出すクラス名を指定します。パッケージ名はリソースから取得します。
		packageName = _context.getString(R.string.app_package);
		className = packageName + ".Activity.ItemListActivity";
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(packageName, className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.putExtra("note_exist", 1);
		intent.putExtra("note_id", item.getId());
		intent.putExtra("item_id", item.getParentId());
		// FLAG_UPDATE_CURRENT gives the reused pending intent this alarm's note.
		contentIntent = PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//バイブレーションの設定
		// 500msのバイブレーションを8回繰り返し
		long[] vibrate=new long[8];
		// Android reads this array as alternating wait and vibrate durations, starting with a
		// wait. Eight entries of 500 therefore give four 500 ms pulses separated by 500 ms pauses.
		for (int i=0; i<vibrate.length; i++) {vibrate[i]=500;}
		notification.vibrate = vibrate;
		//ステータスバーにメッセージを流す
		notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
		notification.setLatestEventInfo(_context, _context.getString(R.string.app_name),
						item.getItemName(), contentIntent);
		// The id is the same constant for every alarm, so a new alert replaces any earlier one
		// still shown.
		notificationManager.notify(
				R.string.app_name, notification);
	}

}
