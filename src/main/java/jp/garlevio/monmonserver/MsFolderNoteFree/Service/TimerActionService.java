/*
 * Runs as a short-lived service that, on each start, applies due timer actions to stored items,
 * then does once-a-day backup work, then re-arms or cancels its own wake-up alarm and stops
 * itself. onStart drives the sequence. startTimerAction reads actions through DBAccess and either
 * calls startAlarm or updates items. startDateProc gates the daily work on a date kept in
 * AppSetting and calls startDailyBackup and deleteOldBackup. The alarm starts this same service
 * with INTERVAL_ACTION, so each START or INTERVAL run keeps a chain of one-shot wake-ups going.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.DirectoryManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.IOManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class TimerActionService extends Service {

	/** 開始アクション */
	public static final String START_ACTION = "start";
	/** インターバルアクション */
	public static final String INTERVAL_ACTION = "interval";
	/** 停止アクション */
	public static final String STOP_ACTION = "stop";
	
	/** インターバル(秒) */
	long INTERVAL = 60;
	
	/**
	 * Created fresh in each onStart and used by startTimerAction for every read and write of items
	 * and timer actions; it is null until the first start.
	 */
	private DBAccess _dbAccess;
	
	/**
	 * Binding is not supported; the service is driven only through start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * サービス起動
	 */
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		
		try{
			_dbAccess = new DBAccess(this);

			// Timer actions run before the daily processing and before the alarm is re-armed; an
			// exception in either step jumps to the catch, so no next alarm is set on that run.
			startTimerAction();
			
			startDateProc();
			
			// サービス起動の要求を保持するインテント
			Intent bootserviceIntent = new Intent ( this , TimerActionService.class );
			// タイマー処理をコールするアクションを設定
			bootserviceIntent.setAction(TimerActionService.INTERVAL_ACTION);
			// Request code 0 with an identical intent gives a matching PendingIntent on every run,
			// which lets am.cancel in the STOP branch remove the alarm set by an earlier run.
			PendingIntent sender = PendingIntent.getService(this, 0, bootserviceIntent, 0); 
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			
			if (START_ACTION.equals(intent.getAction()) || INTERVAL_ACTION.equals(intent.getAction())) 
			{
				// One-shot alarm INTERVAL seconds ahead on the elapsed-time clock, e.g. 60 * 1000
				// = 60000 ms; it wakes the device and starts this service with INTERVAL_ACTION,
				// which sets the next one.
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
		                SystemClock.elapsedRealtime() + (INTERVAL*1000), sender);
				
			} else if (STOP_ACTION.equals(intent.getAction())) {
				am.cancel(sender); 
			}
		} catch(Exception ex) {
		}
		// Stops after every intent whatever the outcome, and any exception above is swallowed; the
		// next run comes only from the alarm or another start.
		this.stopSelf();

	}
	
	private void startDateProc() {
		AppSetting appSetting = new AppSetting(this);
		String curDate = Util.convDateToString_YYYYMMDD(new Date());
		String lastDate = appSetting.getLastDateProcDate();
		// Compares the stored day string with today's, so the body runs at most once per calendar
		// day however often the service starts.
		if (! lastDate.equals(curDate)) {
			// The date is saved before the backup work, so a failed export or delete is not
			// retried until the next day.
			appSetting.setLastDateProcDate(curDate);
			
			// 自動バックアップ作成
			if (appSetting.getEnableAutoBackupCreate() == Enable.TRUE) {
				startDailyBackup();
			}
			
			// 自動バックアップ削除
			if (appSetting.getEnableAutoBackupDelete() == Enable.TRUE) {
				deleteOldBackup();
			}

		}
	}
	private void startDailyBackup() {
		IOManager ioMan = new IOManager(this);
		
		// Exports only when checkSDCardStatus reports the storage mounted; the export result is
		// ignored.
		if (checkSDCardStatus()) {
			// アプリフォルダ作成
			DirectoryManager.createMsFolderNoteDirectory();

			// エクスポート先
			String dstFilePath = getExportPath();
			
			// エクスポート
			if (! ioMan.ExportMsFolderNoteData(dstFilePath)) {
			}
		}
	}
	
	private void deleteOldBackup() {
		AppSetting appSetting = new AppSetting(this);
		
		// アプリフォルダ取得
		String path = DirectoryManager.getMsFolderNoteDirectory();
		
		// ファイルリスト取得
		File dir = new File(path);
		// listFiles returns null when the path is missing or not a directory, hence the check
		// below.
		File files[] = dir.listFiles();		
		// フォルダが存在しない場合は何もしない
		if (files == null) {
			return;
		}
		
		// バックアップファイルだけ抽出
		ArrayList<String> list = new  ArrayList<String>();
		for(int i = 0; i < files.length; i++){
			File file = files[i];
			// Any file whose name contains AutoBackup counts, which includes the names built by
			// getExportPath.
			if (file.getName().indexOf("AutoBackup") != -1) {
				list.add(file.getAbsolutePath());
			}
		}
		
		// ソート
	 	sortStringArrayList(list);
	 	
	 	// ファイル削除
	 	while(appSetting.getBackupDataCount() < list.size()) {
	 		// After the descending sort the last entry is the oldest of the names built by
	 		// getExportPath. For example, with three backups and a kept count of 2, the loop
	 		// deletes the oldest once and stops.
	 		String filepath = list.get(list.size() - 1);
	 		
	 		// 削除
	 		File delFile = new File(filepath);
		 	// The entry is removed from the list whatever delete returns, so the loop always ends.
		 	delFile.delete();
		 	
		 	// 対象から外す
		 	list.remove(list.size() - 1);
	 	}
	 	
	}
	
	/**
	 * ArrayListのソート
	 */
    private void sortStringArrayList(ArrayList<String> list) {
    	Object[] ary = list.toArray();
    	// Copies the list into an array to sort it with the raw Comparator, then refills the same
    	// list in sorted order, so the caller's list is changed in place.
    	Arrays.sort(ary, this.new StringComparator());
    	
    	list.clear();
    	for(int i = 0; i < ary.length; i++){
    		String item = (String)ary[i];
    		list.add(item);
    	}   			
    }    
    public class StringComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String item1 = (String)o1;
			String item2 = (String)o2;
			
			// The arguments are swapped, which gives descending case-insensitive order, so later
			// dates come first.
			return item2.compareToIgnoreCase(item1);
		}
    }
    
	/**
	 * SDカードの存在確認
	 */
	private boolean checkSDCardStatus(){
		String status = Environment.getExternalStorageState();;
	
		// SDカードの存在確認
		// マウント済み
		if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
			// Only MEDIA_MOUNTED returns true; every other state, including read-only, falls
			// through to false.
			return true;
		// アクセスエラー
		} else if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
		// 未挿入
		} else if(status.equalsIgnoreCase(Environment.MEDIA_REMOVED)){
		// 共有
		} else if(status.equalsIgnoreCase(Environment.MEDIA_SHARED)){
		// 不正に取り外された場合
		} else if(status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)){
		// チェック中
		} else if(status.equalsIgnoreCase(Environment.MEDIA_CHECKING)){
		// フォーマットエラー
		} else if(status.equalsIgnoreCase(Environment.MEDIA_NOFS)){
		// マウント不可能
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)){
		// マウントされていない
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)){
		} else { 
		}
		return false;
	}

	/**
	 * エクスポート先パス取得
	 */
	private String getExportPath() {
		// アプリフォルダ取得
		String exportPath = DirectoryManager.getMsFolderNoteDirectory();
		
		// 昨日
		Date yesterday = Util.addDate_date(new Date(), -1);
		
		// Named after the day before the run; the YYYYMMDD digits make these names sort in date
		// order.
		return exportPath + "/AutoBackup" + Util.convDateToString_YYYYMMDD_RemoveSlash(yesterday) + ".bak";
	}
	
	/**
	 * タイマーアクション開始処理
	 */
	private void startTimerAction() {
		
		ArrayList<TimerAction> list = new ArrayList<TimerAction>();
		// The DBAccess call fills the passed list in place.
		_dbAccess.getTimerActions_timeOverAction(list);
		
		
		// 対象アクションを実行
		int size = list.size();
		for(int i = 0; i < size; i++){
			TimerAction timerAction = list.get(i);
			
			// nullの場合は処理しない(ありえないが念のため)
			if (timerAction == null) {
				continue;
			}
			
			// アクション対象アイテム
			Item item = _dbAccess.getItem(timerAction.getItemId());
			// アイテムがなくなっている場合はアクション情報を削除して終わり
			if (item == null) {
				// The action is deleted rather than marked done, since its target item no longer
				// exists.
				_dbAccess.deleteTimerAction(timerAction.getId());
				continue;
			}
			
			// アクションタイプによって処理分け
			switch(timerAction.getActionType()) {
				case ActionType.ALERT:
					// アラーム
					startAlarm(item);
					break;
					
				// Moves the item only if the target exists and is not ItemType.NOTE; otherwise
				// nothing changes, yet the action is still marked done below.
				case ActionType.MOVE_FOLDER:
					// 移動先取得
					Item parentItem = _dbAccess.getItem(timerAction.getActionItemId());
					
					// 移動先リストが存在し、かつ検索リスト(アイテムタイプ3)じゃない場合
					if (parentItem != null && parentItem.getItemType() != ItemType.NOTE) {
						// アイテム移動
						item.setParentId(timerAction.getActionItemId());
						_dbAccess.updateItem(item);
					}
					break;
					
				case ActionType.CHANGE_COLOR_LABEL:
					// ラベル更新
					item.setColorLabel(timerAction.getActionColorLabel());
					_dbAccess.updateItem(item);
					break;
			}
			
			// アクション完了
			timerAction.setActionStatus(ActionStatus.DONE);
			// Every action that reaches here is marked DONE, including a type the switch does not
			// handle or a skipped move, so each is applied at most once.
			_dbAccess.updateTimerAction(timerAction);
		}
	}
	
	
	/**
	 * アラーム発行
	 */
	private void startAlarm(Item targetItem) {
		

    	// NotificationManagerの取得
		NotificationManager nm = 
			(NotificationManager)getSystemService(
			Context.NOTIFICATION_SERVICE);
		
		
		// Notificationオブジェクトを生成
	    Notification notification = 
	        new Notification(R.drawable.icon, "Ms FolderNote Notification ", 
	                System.currentTimeMillis());
		
		// 通知時に実行されるActivityのクラス名を取得
		String pkg = getString(R.string.app_package);
		// Builds the activity class name from the package resource string, so the target is
		// ItemListActivity in that package's Activity subpackage.
		String cls = pkg + ".Activity." + "ItemListActivity";
 
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.setClassName(pkg, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    // The extras tell the opened activity which note to show (note_id) and its parent item
	    // (item_id).
	    intent.putExtra("note_exist", 1);
	    intent.putExtra("note_id", targetItem.getId());
	    intent.putExtra("item_id", targetItem.getParentId());
	    
	    
	    // All alarms share the id R.string.app_name, so a newer alarm replaces the earlier
	    // notification, and FLAG_UPDATE_CURRENT gives its intent this alarm's note.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    // 振動
		long[] vibrate = new long[8];
		// Eight 500 ms entries: the first is an initial delay, then vibration and pause alternate,
		// which gives four 500 ms buzzes.
		for(int i = 0; i < 8; i++){
			vibrate[i] = 500;
		}
		notification.vibrate = vibrate;
		
		// サウンド
	    notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
	    
	    // Notificationにポインティングした際にOSのステータスバーに表示されるテキスト、タイトル、内容を設定
	    notification.setLatestEventInfo(getApplicationContext(),
    			 getString(R.string.app_name), targetItem.getItemName(), contentIntent);
   
		// NotificationManagerによりOSのNotificationエリアにアイコンとテキストが追加される
		nm.notify(R.string.app_name, notification);


	}
}
