/*
 * Lists the child items of one folder and is the hub from which the user opens, previews, edits,
 * sorts, cuts, copies, pastes, deletes and makes shortcuts for items. _itemId names the folder on
 * screen. createListView reloads _itemList from DBAccess for that folder, clears the selection and
 * refreshes the buttons and the path bar, and every action that changes the database ends by
 * calling it. _activeItemPos holds the row chosen by the selection listener, and getSelecteItem
 * reads it for the per-item actions. Sub-screens start with request codes, and onActivityResult
 * uses each code to decide whether to reload, recolor, resume a password-gated action or finish.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.ItemListAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ClipBoard;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Encipher;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.LicenseChecker;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ListOperator;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.ItemEx;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ClipBoardStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemEditMode;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;
import jp.garlevio.monmonserver.MsFolderNoteFree.Service.TimerActionService;

import mediba.ad.sdk.android.openx.MasAdView;

public class ItemListActivity extends Activity {
	/**
	 * Id of the folder whose children are listed. It is 0 when the activity starts without extras,
	 * and updateItemListActivity changes it when the user opens a folder or goes back.
	 */
	int _itemId;
	/**
	 * Index into _itemList of the selected row, or NOT_SELECTE_ITEM. createListView resets it on
	 * every reload so it never points into a list that has been replaced.
	 */
	int _activeItemPos = NOT_SELECTE_ITEM;
	DBAccess _dbAccess;
	AppSetting	_appSetting;
	/**
	 * Children of _itemId as loaded by createListView. The adapter, the selection listener,
	 * getSelecteItem and the sort dialog all index this same list, so positions in the ListView
	 * match positions here.
	 */
	ArrayList<ItemEx>	_itemList;
	/**
	 * Launch extras, kept so that openIntentNote can still read note_exist and note_id after the
	 * password screen has returned.
	 */
	Bundle	_extras;
	
	/**
	 * Sentinel meaning no row is selected. dispOprationDialog checks it to choose the shorter
	 * menu, which has no per-item actions.
	 */
	private static final int NOT_SELECTE_ITEM = -1;

	/**
	 * Option menu item ids, passed to Menu.add in onCreateOptionsMenu and switched on in
	 * onOptionsItemSelected.
	 */
	public static final int MENU_MAINTENANCE			= 1;
	public static final int MENU_IMPORT_EXPORT			= 2;
	public static final int MENU_USER_TEXT				= 3;
	public static final int MENU_RECYCLE_BIN			= 4;
	public static final int MENU_APP_SETTING			= 5;
	public static final int MENU_ABOUT_OTHER_APP		= 6;
	public static final int MENU_SUPPORT				= 7;
	public static final int MENU_SEARCH					= 8;
	public static final int MENU_GDOCS					= 9;
	public static final int MENU_INFORMATION			= 10;
	
	/**
	 * Request codes given to startActivityForResult. onActivityResult switches on them, so each
	 * sub-screen needs a distinct value.
	 */
	public static final int REQUEST_ITEM_EDIT_ACTIVITY  = 0;
	public static final int REQUEST_NOTE_EDIT_ACTIVITY  = 1;
	public static final int REQUEST_ITEM_MANUAL_SORT_ACTIVITY  = 2;
	public static final int REQUEST_IMPORT_EXPORT_MENU_ACTIVITY  = 3;
	public static final int REQUEST_ITEM_MULTI_SELCTION_ACTIVITY  = 4;
	public static final int REQUEST_APP_SETTING_ACTIVITY  = 5;
	public static final int REQUEST_PASSWORD_LOCK_ACTIVITY_ZENTAI  = 6;
	public static final int REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU  = 7;
	public static final int REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU_PREVIEW = 8;
	public static final int REQUEST_PASSWORD_LOCK_ACTIVITY_SETTING = 9;
	public static final int REQUEST_NOTE_VIEW_ACTIVITY	= 10;
	public static final int REQUEST_GDOCS_LIST_ACTIVITY	= 11;
	public static final int REQUEST_SETTING_MENU_ACTIVITY = 12;
	
	/**
	 * Banner view kept so that onPause and onResume can stop and restart it. It stays null when
	 * createAdvertiseView returns early or shows the AdView banner instead.
	 */
	private MasAdView _medibaAdView = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list_activity);
        try {
        	// DBAccess and AppSetting are created before anything else because the first-run
        	// setup, the list, the alarms and the banner all read them.
        	_dbAccess = new DBAccess(this);
        	_appSetting = new AppSetting(this);
	       	//インテントフィルタ、パラメータ取得
	        _extras = getIntent().getExtras();
        	// Without extras the list opens at folder id 0. With extras, such as a shortcut built
        	// by createShortcut, item_id picks the folder.
        	if (_extras == null) {
        		_itemId = 0;
	        } else {
	        	_itemId = _extras.getInt("item_id");
	        }
	
	        //初回起動判定・初期化処理
	        if (_appSetting.getInitFlag() == 0) {
	        	//ルートフォルダ(種別0)
	        	Item root = _dbAccess.createItem (
	        			-1,
	        			ItemType.ROOT, "RootFolder", new Date(),
	        			new Date(), -1, Enable.FALSE,
	        			ColorLabel.NONE,
	        			0,
	        			NewItemPosition.BOTTOM, "");

	        	//ごみ箱(種別1)
	        	_dbAccess.createItem(
	        			-1,
	        			ItemType.RECYCLE_BIN,
	        			"RecycleBin", new Date(),
	        			new Date(),
	        			-1, Enable.FALSE,
	        			ColorLabel.NONE,
	        			0,
	        			NewItemPosition.BOTTOM, "");

	        	// The note text row is created before its item so that its id can be stored as the
	        	// note id of the item created next under the root folder.
	        	Note note = _dbAccess.createNote(getString(R.string.s01_note_init_message_01));
	
	        	//初期ノート(種別3)
	        	_dbAccess.createItem(root.getId(),
	        			ItemType.NOTE,
	        			getString(R.string.s01_note_init_title_01), new Date(),
	        			new Date(),
	        			note.getId(), Enable.FALSE,
	        			ColorLabel.NONE,
	        			_appSetting.getDispNoteTextCount(),
	        			_appSetting.getNewItemPosition(), "");

	        	// The first run stores the SHA-256 digest of the empty password and sets the init
	        	// flag to 1. Because of the flag, this block runs only while the stored flag still
	        	// reads 0.
	        	_appSetting.setPassword(Encipher.sha256(""));
	        	_appSetting.setInitFlag(1);
	        	_appSetting.setUserText(getString(R.string.s01_usertext_init));
	        }
	        
	        //使用開始後のカウント
	        _appSetting.setStartupCount(_appSetting.getStartupCount() + 1);
	        
	        // The count is incremented on each creation and then folded to 0–19 by the modulo; for
	        // example, a stored count of 43 gives 3.
	        int startupCount = _appSetting.getStartupCount() % 20;
	        
	        //タイマーアクションサービスを停止し、アラームを再設定
	        stopTimerActionService();
	        // A stop request goes to the service first, and then a fresh TimerActionManager sets
	        // the timer-action alarm again.
	        TimerActionManager timerActionMan = new TimerActionManager(this);
	        timerActionMan.setTimerActionAlarm();
	        
	        //色の設定
	        setColor();
	        
	        //リストビューの表示
	        createListView();
	
	        //広告の表示
			createAdvertiseView();
			
	        //操作ボタンのリスナークリック
	        Button btn_operation = (Button)findViewById(R.id.id01_btn_operation);
	        // The operation button opens a dialog whose entries depend on whether a row is
	        // selected and on what the clipboard holds.
	        btn_operation.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	dispOprationDialog();
	            }
	        });
	        //メニューボタンのリスナークリック
	        ImageButton btn_menu = (ImageButton)findViewById(R.id.id01_btn_menu);
	        btn_menu.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	dispSettingMenuActivity();
	            }
	        });
	        //ソートボタンのリスナークリック
	        ImageButton btn_sort = (ImageButton)findViewById(R.id.id01_btn_sort);
	        btn_sort.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	dispSortDialog();
	            }
	        });
	        //フォルダ新規作成ボタンのリスナークリック
	        ImageButton btn_add_folder = (ImageButton)findViewById(R.id.id01_btn_add_folder);
	        // The new folder has no id yet, so -1 is passed; dispItemEditActivity adds the current
	        // folder as parent_item_id.
	        btn_add_folder.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	//編集モード2:フォルダ新規作成
	            	dispItemEditActivity(
	            			ItemEditMode.CREATE_FOLDER,
	            			-1);
	            }
	        });
	        //ノート新規作成ボタンのリスナークリック
	        ImageButton btn_add_note = (ImageButton)findViewById(R.id.id01_btn_add_note);
	        btn_add_note.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	       			dispNoteEditActivity();
	            }
	        });
	        //戻るボタンのリスナークリック
	        Button btn_return = (Button)findViewById(R.id.id01_btn_return);
	        btn_return.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	onClickReturn();
	            }
	        });
	           
	        //選択項目設定ボタンのリスナークリック
	        Button btn_setting = (Button)findViewById(R.id.id01_btn_setting);
	        btn_setting.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	// The setting, preview and edit buttons start hidden after each createListView
	            	// and are shown only by the selection listener, which also sets
	            	// _activeItemPos, so getSelecteItem has a row to return here.
	            	Item item = getSelecteItem();
	
	        		// A locked item goes first to the password screen under
	        		// REQUEST_PASSWORD_LOCK_ACTIVITY_SETTING. On RESULT_OK, onActivityResult
	        		// fetches the item again by id and calls settingSelectionItem.
	        		if (item.getEnableLock() == Enable.TRUE) {
	        			//設定用パスワード確認画面
	        			dispPasswordLockActivitySetting(item.getId());
	        		} else {
		            	settingSelectionItem(item);
	        		}
	            }
	        });
	        //選択項目プレビューボタンのリスナークリック
	        Button btn_preview = (Button)findViewById(R.id.id01_btn_preview);
	        btn_preview.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	Item item = getSelecteItem();

	        		// For a locked item, the preview request code makes onActivityResult call
	        		// previewSelectionItem after a successful unlock.
	        		if (item.getEnableLock() == Enable.TRUE) {
	        			//プレビュー用パスワード確認画面
	        			dispPasswordLockActivityKobetsuPreview(item.getId());
	        		} else {
		           		dispNoteViewActivity(item);
	        		}
            }
	        });
	        //開く、編集ボタンのリスナークリック
	        Button btn_edit = (Button)findViewById(R.id.id01_btn_edit);
	        btn_edit.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	            	Item item = getSelecteItem();

	        		// For a locked item, the open/edit request code makes onActivityResult call
	        		// openSelectionItem after a successful unlock. That method navigates into a
	        		// folder or opens the note editor.
	        		if (item.getEnableLock() == Enable.TRUE) {
	        			//開く、編集用パスワード確認画面
	        			dispPasswordLockActivityKobetsu(item.getId());
	        		} else {
		       			openSelectionItem(item);
	        		}
	            }
	        });
	
	        //ショートカット等からのインテント判定
	        if (_extras != null) {
	        	//通知を削除
		        NotificationManager notMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		        // The notification is cancelled by the id of the app_name string resource, so it
		        // is cleared whenever the activity starts with extras.
		        notMan.cancel(R.string.app_name);
	        }
	        
	        //全体ロック
			if (_appSetting.getZentaiLock() == Enable.TRUE) {
		        // With the overall lock on, opening a note from the launch extras waits until the
		        // password screen returns. onActivityResult calls openIntentNote on RESULT_OK and
		        // finishes the activity otherwise.
		        dispPasswordLockActivityZentai();
			} else {
				openIntentNote();
			}
        }
	    catch (java.lang.OutOfMemoryError e) {
	        // If memory runs out during setup, a message box is shown and the activity closes
	        // instead of leaving a half-built screen.
	        Util.showMessageBox(this, "SystemError", getString(R.string.s01_err_message_03));
	
	        finish();
	    }
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	// The ListView is looked up once for the cases below that keep the scroll position across
    	// a reload.
    	ListView lv = (ListView)findViewById(R.id.id01_listview);
    	int defaultSel;
    	switch (requestCode) {
			case REQUEST_ITEM_EDIT_ACTIVITY:
				// The item editor reloads the list only on RESULT_OK; any other result leaves the
				// list as it was.
				if (resultCode == Activity.RESULT_OK) {
					createListView();
				}
				break;
			case REQUEST_NOTE_EDIT_ACTIVITY:
				// The note editor result reloads the list whatever the result code, then restores
				// the first visible row so the list does not jump; for example, if row 12 was at
				// the top before, it is at the top again.
				defaultSel = lv.getFirstVisiblePosition();
				createListView();
				lv.setSelection(defaultSel);
				break;
			case REQUEST_ITEM_MANUAL_SORT_ACTIVITY:
				if (resultCode == Activity.RESULT_OK) {
					createListView();
				}
				break;
			case REQUEST_IMPORT_EXPORT_MENU_ACTIVITY:
				// Import/export and multi-selection reload the list on any result code, since
				// items may have changed either way.
				createListView();
				break;
			case REQUEST_ITEM_MULTI_SELCTION_ACTIVITY:
				createListView();
				break;
			case REQUEST_APP_SETTING_ACTIVITY:
				// The settings screen may change the app color, so setColor runs before the list
				// is rebuilt.
				setColor();
				createListView();
				break;
			case REQUEST_PASSWORD_LOCK_ACTIVITY_ZENTAI:
				// For the overall lock, any result other than RESULT_OK closes the activity. On
				// success, the note named in the launch extras, if any, is opened.
				if (resultCode != Activity.RESULT_OK) {
					finish();
				} else {
					openIntentNote();
				}
				break;
			case REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU:
				if (resultCode == Activity.RESULT_OK) {
	            	//開く、編集
        			Bundle extras = data.getExtras();
        			Item openItem = _dbAccess.getItem(extras.getInt("item_id"));
        			openSelectionItem(openItem);
				}
				break;
			case REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU_PREVIEW:
				if (resultCode == Activity.RESULT_OK) {
	            	//プレビュー
        			Bundle extras = data.getExtras();
        			// Same pattern as the open case, but a successful unlock leads to the preview
        			// path.
        			Item previewItem = _dbAccess.getItem(extras.getInt("item_id"));
        			previewSelectionItem(previewItem);
				}
				break;
			case REQUEST_PASSWORD_LOCK_ACTIVITY_SETTING:
				if (resultCode == Activity.RESULT_OK) {
            		Bundle extras = data.getExtras();
	            	// Same pattern again; a successful unlock opens the item's settings screen.
	            	Item settingItem = _dbAccess.getItem(extras.getInt("item_id"));
	            	settingSelectionItem(settingItem);
				}
				break;
			case REQUEST_NOTE_VIEW_ACTIVITY:
				defaultSel = lv.getFirstVisiblePosition();
				createListView();
				lv.setSelection(defaultSel);
				// The note viewer can change notes, so the list is rebuilt with the scroll
				// position kept.
				break;
			case REQUEST_GDOCS_LIST_ACTIVITY:
				defaultSel = lv.getFirstVisiblePosition();
				createListView();
				lv.setSelection(defaultSel);
				// The GDocs list screen is handled like the note screens: reload, then restore the
				// first visible row.
				break;
			case REQUEST_SETTING_MENU_ACTIVITY:
				setColor();
				// The setting menu screen is treated like app settings: colors are applied before
				// the reload.
				createListView();
				break;
    	}
    }

	//オプションメニュー作成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Entries are added in the order they appear in the menu. The maintenance entry exists
		// only while the debug setting equals 1.
		menu.add(0, MENU_SEARCH, 0, getString(R.string.s01_opt_menu_name_search))
			.setIcon(android.R.drawable.ic_menu_search);
		if (_appSetting.getEnableDebug() == 1) {
			menu.add(0, MENU_MAINTENANCE, 0, "Maintenance")
				.setIcon(android.R.drawable.ic_menu_preferences);
		}
		menu.add(0, MENU_RECYCLE_BIN, 0, getString(R.string.s01_opt_menu_name_recycle_bin))
			.setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, MENU_APP_SETTING, 0, getString(R.string.s01_opt_menu_name_app_setting))
			.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_IMPORT_EXPORT, 0, "Import/Export")
			.setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, MENU_GDOCS, 0, getString(R.string.s01_opt_menu_name_gdocs))
			.setIcon(R.drawable.ic_menu_attachment);
		menu.add(0, MENU_INFORMATION, 0, getString(R.string.s01_opt_menu_name_information))
			.setIcon(android.R.drawable.ic_menu_info_details);
        return super.onCreateOptionsMenu(menu);
    }
     //オプションメニュークリック
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id opens a screen or a dialog, and every case then falls through to the superclass
        // return value.
        switch (item.getItemId()) {
	       case MENU_MAINTENANCE:
	          dispMainteMainActivity();
	          break;
	       case MENU_IMPORT_EXPORT:
	          dispImportExportMenuActivity();
	          break;
	       case MENU_RECYCLE_BIN:
	          dispRecycleBinActivity();
	          break;
	       case MENU_APP_SETTING:
	          dispAppSettingActivity();
	          break;
	       case MENU_SEARCH:
	      	 // This asks the platform to show its search UI for this activity.
	      	 onSearchRequested();
	      	 break;
	       case MENU_GDOCS:
	      	 dispGDocsListActivity();
	      	 break;
	       case MENU_INFORMATION:
		     dispInfoDialog();
		     break;
        }

        return super.onOptionsItemSelected(item);
    }

	//キーダウンイベントの取得
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// A Back key-down is consumed and handled by onClickReturn, which goes up one folder or
    	// finishes at the root. Key-up events and other keys go to the default dispatch.
    	if ( ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) &&
		    (event.getAction() == KeyEvent.ACTION_DOWN) ) {
    		onClickReturn();
    		return true;
    	}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		// The banner is stopped while the activity is paused and started again in onResume. Both
		// calls are skipped when no MasAdView was created.
		if (_medibaAdView != null) {
			_medibaAdView.stop();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (_medibaAdView != null) {
			_medibaAdView.start();
		}
	}


	/**
	 * The selection listener calls this after clearing the old highlight, so the index always
	 * names the row just highlighted.
	 */
	public void setActivePosition(int pos) {
    	_activeItemPos = pos;
    }
    
    public int getActivePosition() {
    	return _activeItemPos;
    }
    
    /**
     * Moves to another folder by switching _itemId and rebuilding the list, the buttons and the
     * path bar. Opening a folder and going back both use this.
     */
    public void updateItemListActivity(int parentItemId) {
    	_itemId = parentItemId;
    	createListView();
    }
    
	private void createListView() {
		// The selection is cleared first so that _activeItemPos cannot point into the list that is
		// about to be replaced.
		_activeItemPos = NOT_SELECTE_ITEM;

		_itemList = new ArrayList<ItemEx>();
		// getItemExs fills the new list with the children of _itemId.
		_dbAccess.getItemExs(_itemList, _itemId);
		
		// アダプターの設定
		final ItemListAdapter adapter = new ItemListAdapter(this,_itemList);
		ListView lv = (ListView)findViewById(R.id.id01_listview);
		lv.setAdapter(adapter);
		
		// リスナー登録
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
			// Runs when a row gains selection, for example through the keyboard or trackball. It
			// clears every row background, records the position, and then highlights this row with
			// the adapter's resource.
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			
				//アイテムリストから選択されたアイテムを取得
				Item item = _itemList.get(position);
				
				//現在のビューの背景色をクリア
				updateListView();

				//選択されたビューの背景色を設定
				setActivePosition(position);
				
				view.setBackgroundResource(adapter.getBackgroundResource());
				
				//設定ボタンを表示
				Button bt_setting = (Button) findViewById(R.id.id01_btn_setting);
				// The settings button is offered for a selected row of any type.
				bt_setting.setVisibility(View.VISIBLE);
				
				//プレビューボタン
				if (item.getItemType() == ItemType.NOTE) {
					//ノートは「プレビュー」ボタンも表示
					Button bt_preview = (Button) findViewById(R.id.id01_btn_preview);
					// For a note, both preview and edit are shown, and the edit button carries the
					// edit label.
					bt_preview.setVisibility(View.VISIBLE);
					//プレビュー、編集ボタン
					Button bt_edit = (Button) findViewById(R.id.id01_btn_edit);
					bt_edit.setText(getString(R.string.s01_btn_edit));
					bt_edit.setVisibility(View.VISIBLE);
				} else {
					//フォルダは「プレビュー」ボタン非表示
					Button bt_preview = (Button) findViewById(R.id.id01_btn_preview);
					// For any non-note, preview is hidden and the button is labeled open, which
					// matches openSelectionItem navigating into folders.
					bt_preview.setVisibility(View.INVISIBLE);
					//開くボタンのみ表示
					Button bt_edit = (Button) findViewById(R.id.id01_btn_edit);
					bt_edit.setText(getString(R.string.s01_btn_open));
					bt_edit.setVisibility(View.VISIBLE);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//ボタンは選択しない初期状態にする
		Button bt_setting = (Button)findViewById(R.id.id01_btn_setting);
		// A fresh list has no selection, so all three per-item buttons start hidden.
		bt_setting.setVisibility(View.INVISIBLE);
		Button bt_preview = (Button)findViewById(R.id.id01_btn_preview);
		bt_preview.setVisibility(View.INVISIBLE);
		Button bt_edit = (Button)findViewById(R.id.id01_btn_edit);
		bt_edit.setVisibility(View.INVISIBLE);
		
		//階層バーの更新
		updateKaisouBar();
    }
    
    /**
     * Resets every row currently on screen to white. It loops up to the adapter count, but
     * getChildAt indexes only laid-out child views and returns null past them, hence the null
     * check.
     */
    public void updateListView() {
		ListView lv = (ListView)findViewById(R.id.id01_listview);
		int len = lv.getCount();
		for(int i = 0; i < len; i++) {
			View view = lv.getChildAt(i);
			if (view != null) {
				view.setBackgroundColor(Color.WHITE);
			}
		}
    }
    
	
    /**
     * Builds the operation dialog for the current state. With no row selected, it offers paste
     * (only when the clipboard holds something), multi-select and cancel. With a row selected, it
     * adds copy, cut, delete and shortcut. The which index is the position in the string array, so
     * a paste entry at index 0 shifts every later action by one; for example, delete is index 2
     * with an empty clipboard and 3 otherwise. Cancel and any unknown status fall into empty
     * defaults.
     */
    private void dispOprationDialog() {
    	
    	ClipBoard clipborad = new ClipBoard(this);

    	// No row selected: only actions that need no selected item are offered.
    	if (_activeItemPos == NOT_SELECTE_ITEM) {
    		switch (clipborad.getClipStatus()) {
				case ClipBoardStatus.NOTHING:
					//クリップ状態：空
		    		String[] str_items_1 = {
							getString(R.string.s01_dlg_ope_multi),
							getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
				    .setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_1 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
									dispItemMultiSelectionActivity();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.CUT:
					//クリップ状態：カット
		    		String[] str_items_2 = {
							getString(R.string.s01_dlg_ope_past_cut),
							getString(R.string.s01_dlg_ope_multi),
							getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
				    .setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_2 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
					            	//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
									dispItemMultiSelectionActivity();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.COPY:
					//クリップ状態：コピー
		    		String[] str_items_3 = {
							getString(R.string.s01_dlg_ope_past_copy),
							getString(R.string.s01_dlg_ope_multi),
							getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
				    .setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_3 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
					            	//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
									dispItemMultiSelectionActivity();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.CUT_MULTI:
					//クリップ状態：マルチカット
		    		String[] str_items_4 = {
							getString(R.string.s01_dlg_ope_past_cut_multi),
							getString(R.string.s01_dlg_ope_multi),
							getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
				    .setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_4 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
					            	//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
	    							dispItemMultiSelectionActivity();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.COPY_MULTI:
					//クリップ状態：マルチコピー
		    		String[] str_items_5 = {
							getString(R.string.s01_dlg_ope_past_copy_multi),
							getString(R.string.s01_dlg_ope_multi),
							getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
				    .setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_5 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
					            	//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
	    							dispItemMultiSelectionActivity();
									break;
								default:
							}
					     }
					}).show();
					break;
				default:
			}
    	} else {
    		// A row is selected, so getSelecteItem is valid for the copy, cut, delete and shortcut
    		// entries below.
    		switch (clipborad.getClipStatus()) {
				case ClipBoardStatus.NOTHING:
					//クリップ状態：空
					String[] str_items_1 = {
		    			getString(R.string.s01_dlg_ope_copy),
		    			getString(R.string.s01_dlg_ope_cut),
		    			getString(R.string.s01_dlg_ope_delete),
		    			getString(R.string.s01_dlg_ope_multi),
		    			getString(R.string.s01_dlg_ope_create_shotcut),
		    			getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_1 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								// Copy only records the item in ClipBoard; nothing is duplicated
								// until a later paste.
								case 0:
					            	//コピー実行・アイテムIDを保存
									copySelectedItem();
									break;
								case 1:
					            	//カット実行・アイテムIDを保存
									cutSelectedItem();
									break;
								case 2:
					            	//選択項目削除
									dispDeleteDialog();
									break;
								case 3:
					            	//マルチ選択画面表示
									dispItemMultiSelectionActivity();
									break;
								case 4:
					            	//選択項目ショートカット作成
									createShortcut();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.CUT:
					//クリップ状態：カット
					String[] str_items_2 = {
				    	getString(R.string.s01_dlg_ope_past_cut),
				    	getString(R.string.s01_dlg_ope_copy),
				    	getString(R.string.s01_dlg_ope_cut),
				    	getString(R.string.s01_dlg_ope_delete),
				    	getString(R.string.s01_dlg_ope_multi),
				    	getString(R.string.s01_dlg_ope_create_shotcut),
		    			getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_2 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								// With a cut pending, index 0 pastes it into the current folder;
								// the rest of the menu matches the empty-clipboard case moved down
								// by one.
								case 0:
									//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
					            	//コピー実行・アイテムIDを保存
									copySelectedItem();
									break;
								case 2:
					            	//カット実行アイテムIDを保存
									cutSelectedItem();
									break;
								case 3:
					            	//選択項目削除
									dispDeleteDialog();
									break;
								case 4:
					            	//マルチ選択画面表示
									dispItemMultiSelectionActivity();
									break;
								case 5:
					            	//選択項目ショートカット作成
									createShortcut();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.COPY:
					//クリップ状態：コピー
					String[] str_items_3 = {
				    	getString(R.string.s01_dlg_ope_past_copy),
				    	getString(R.string.s01_dlg_ope_copy),
				    	getString(R.string.s01_dlg_ope_cut),
				    	getString(R.string.s01_dlg_ope_delete),
				    	getString(R.string.s01_dlg_ope_multi),
				    	getString(R.string.s01_dlg_ope_create_shotcut),
		    			getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_3 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
									//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
					            	//コピー実行・アイテムIDを保存
									copySelectedItem();
									break;
								case 2:
					            	//カット実行アイテムIDを保存
									cutSelectedItem();
									break;
								case 3:
					            	//選択項目削除
									dispDeleteDialog();
									break;
								case 4:
					            	//マルチ選択画面表示
									dispItemMultiSelectionActivity();
									break;
								case 5:
					            	//選択項目ショートカット作成
									createShortcut();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.CUT_MULTI:
					//クリップ状態：マルチカット
					String[] str_items_4 = {
				    	getString(R.string.s01_dlg_ope_past_cut_multi),
				    	getString(R.string.s01_dlg_ope_copy),
				    	getString(R.string.s01_dlg_ope_cut),
				    	getString(R.string.s01_dlg_ope_delete),
				    	getString(R.string.s01_dlg_ope_multi),
				    	getString(R.string.s01_dlg_ope_create_shotcut),
		    			getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_4 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
									//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
					            	//コピー実行・アイテムIDを保存
									copySelectedItem();
									break;
								case 2:
					            	//カット実行アイテムIDを保存
									cutSelectedItem();
									break;
								case 3:
					            	//選択項目削除
									dispDeleteDialog();
									break;
								case 4:
					            	//マルチ選択画面表示
									dispItemMultiSelectionActivity();
									break;
								case 5:
					            	//選択項目ショートカット作成
									createShortcut();
									break;
								default:
							}
					     }
					}).show();
					break;
				case ClipBoardStatus.COPY_MULTI:
					//クリップ状態：マルチコピー
					String[] str_items_5 = {
				    	getString(R.string.s01_dlg_ope_past_copy_multi),
				    	getString(R.string.s01_dlg_ope_copy),
				    	getString(R.string.s01_dlg_ope_cut),
				    	getString(R.string.s01_dlg_ope_delete),
				    	getString(R.string.s01_dlg_ope_multi),
				    	getString(R.string.s01_dlg_ope_create_shotcut),
		    			getString(R.string.s70_btn_cancel)
					};
					new AlertDialog.Builder(this)
					.setTitle(getString(R.string.s01_dlg_ope_title))
					.setItems(str_items_5 , new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    	switch (which) {
								case 0:
									//貼り付け実行
									if (pasteItem()) {
										createListView();
									}
									break;
								case 1:
					            	//コピー実行・アイテムIDを保存
									copySelectedItem();
									break;
								case 2:
					            	//カット実行アイテムIDを保存
									cutSelectedItem();
									break;
								case 3:
					            	//選択項目削除
									dispDeleteDialog();
									break;
								case 4:
					            	//マルチ選択画面表示
									dispItemMultiSelectionActivity();
									break;
								case 5:
					            	//選択項目ショートカット作成
									createShortcut();
									break;
								default:
							}
					     }
					}).show();
					break;
				// An unrecognized clipboard status shows no dialog at all.
				default:
			}
    	}
	    	
    }

    /**
     * Applies the clipboard to the current folder _itemId. A cut reparents each item, gives it the
     * destination's last sequence number and then renumbers the old parent. A copy duplicates each
     * item through copyItem. Every source must still exist and must not be the destination or one
     * of its ancestors. CUT, CUT_MULTI and COPY_MULTI reset the clipboard to NOTHING on success,
     * while a single COPY leaves it set, so that item can be pasted again.
     */
    private boolean pasteItem() {
    	boolean ret = false;	//false:貼り付け失敗 true:貼り付け成功
    	
    	ClipBoard clipboard = new ClipBoard(this);
    	
    	switch (clipboard.getClipStatus()) {
			case ClipBoardStatus.NOTHING:		// empty
				ret = false;
				break;
			case ClipBoardStatus.CUT:
				{
					// If the clipboard item has been deleted meanwhile, a toast is shown and false
					// is returned, and the clipboard is left unchanged.
					Item fromItem = _dbAccess.getItem(clipboard.getItemID());
					if (fromItem == null) {
						Toast.makeText(this, R.string.s01_err_message_01, Toast.LENGTH_LONG).show();
						ret = false;
						break;
					}
					
					// hasParent is true when fromItem is _itemId itself or one of its ancestors.
					// Moving a folder into itself or its own subtree would detach it from the
					// root. For example, cutting folder A and pasting while inside A/B is refused
					// because the walk up from B meets A.
					if (hasParent(fromItem, _itemId)) {
						//移動先アイテムが移動元アイテムの子を持つ場合
						Toast.makeText(this, R.string.s01_err_message_02, Toast.LENGTH_LONG).show();
						ret = false;
						break;
					}
					
					// The old parent id is captured before setParentId overwrites it, since that
					// folder's sequence numbers are renumbered after the move.
					int parentId = fromItem.getParentId();
					fromItem.setParentId(_itemId);
					// The sequence number comes from getLastItemSequenceNo for the destination
					// folder and is stored on the moved item before it is written back.
					int seqNo = _dbAccess.getLastItemSequenceNo(_itemId);
					fromItem.setSeqNo(seqNo);
					_dbAccess.updateItem(fromItem);
					// The source folder is renumbered only after the moved item has been written
					// under its new parent.
					_dbAccess.updateItem_SeqNo(parentId);
					clipboard.setClipStatus(ClipBoardStatus.NOTHING);
					ret = true;
				}
				break;
			case ClipBoardStatus.COPY:
				{
					Item fromItem = _dbAccess.getItem(clipboard.getItemID());
					if (fromItem == null) {
						Toast.makeText(this, R.string.s01_err_message_01, Toast.LENGTH_LONG).show();
						ret = false;
						break;
					}
					
					if (hasParent(fromItem, _itemId)) {
						//移動先アイテムが移動元アイテムの子を持つ場合
						Toast.makeText(this, R.string.s01_err_message_02, Toast.LENGTH_LONG).show();
						ret = false;
						break;
					}

					// Copying reuses the same checks as a cut but leaves the original in place and
					// the clipboard set.
					copyItem(fromItem, _itemId);
					ret = true;
				}
				break;
			case ClipBoardStatus.CUT_MULTI:
				{
					// Items are handled in list order, and each one is written as soon as it
					// passes its checks. A missing or refused item returns false at once, so items
					// earlier in the list stay moved and the clipboard keeps CUT_MULTI.
					ArrayList<Integer> fromItemIdlist = clipboard.getItemIdList();
					int len = fromItemIdlist.size();
					int parentId = 0;
					for (int i = 0 ; i < len; i++) {
						int itemId = fromItemIdlist.get(i);
						
						Item fromItem = _dbAccess.getItem(itemId);
						if (fromItem == null) {
							Toast.makeText(this, R.string.s01_err_message_01, Toast.LENGTH_LONG).show();
							ret = false;
							return ret;
						}
					
						if (hasParent(fromItem, _itemId)) {
							//移動先アイテムが移動元アイテムの子を持つ場合
							Toast.makeText(this, R.string.s01_err_message_02, Toast.LENGTH_LONG).show();
							ret = false;
							return ret;
						}
						
						// parentId keeps the old parent of the last item processed, and the single
						// renumbering after the loop uses that value.
						parentId = fromItem.getParentId();
						fromItem.setParentId(_itemId);
						int seqNo = _dbAccess.getLastItemSequenceNo(_itemId);
						fromItem.setSeqNo(seqNo);
						_dbAccess.updateItem(fromItem);
					}

					//移動元の並び順を更新
					if (len != 0) {
						_dbAccess.updateItem_SeqNo(parentId);
					}
					
					clipboard.setClipStatus(ClipBoardStatus.NOTHING);
					ret = true;
				}
				break;
			case ClipBoardStatus.COPY_MULTI:
				{
					ArrayList<Integer> fromItemIdlist = clipboard.getItemIdList();
					int len = fromItemIdlist.size();
					for (int i = 0 ; i < len; i++) {
						int itemId = fromItemIdlist.get(i);
						
						// Each copied item goes through the same existence and ancestor checks; a
						// failure stops the loop with the items already copied left in place.
						Item fromItem = _dbAccess.getItem(itemId);
						if (fromItem == null) {
							Toast.makeText(this, R.string.s01_err_message_01, Toast.LENGTH_LONG).show();
							ret = false;
							return ret;
						}
					
						if (hasParent(fromItem, _itemId)) {
							//移動先アイテムが移動元アイテムの子を持つ場合
							Toast.makeText(this, R.string.s01_err_message_02, Toast.LENGTH_LONG).show();
							ret = false;
							return ret;
						}
					
						copyItem(fromItem, _itemId);
					}
					// The clipboard is cleared only after every listed item has been copied.
					clipboard.setClipStatus(ClipBoardStatus.NOTHING);
					ret = true;
				}
				break;
			default:
				break;
	   }
	    return ret;
    }
    
    /**
     * Recursively duplicates fromItem under toItemId. A folder becomes a new row with the same
     * attributes, and then each child from getItems is copied under the new folder's id, which
     * rebuilds the subtree depth-first. A note gets a new Note row holding the same text, so the
     * copy and the original never share text, and then its timer actions are copied to the new
     * item. Types other than FOLDER and NOTE match no case and are not copied.
     */
    private void copyItem(Item fromItem, int toItemId) {
		switch (fromItem.getItemType()) {
			case ItemType.FOLDER:
			{
				Item toFolder =
					_dbAccess.createItem(toItemId,
							fromItem.getItemType(),
							fromItem.getItemName(),
							fromItem.getLastUpdate(),
							fromItem.getCreateDate(),
							fromItem.getNoteId(),
							fromItem.getEnableLock(),
							fromItem.getColorLabel(),
							fromItem.getDispSubItemCount(),
							_appSetting.getNewItemPosition(), "");
				
				//再帰的にコピーを実行
				ArrayList<Item> itemList = new ArrayList<Item>();
				// Children are read from the original folder's id. pasteItem has already refused
				// destinations inside fromItem, so the new folder is never among the children read
				// here.
				_dbAccess.getItems(itemList, fromItem.getId());
				int len = itemList.size();
				for (int i = 0; i < len; i++) {
					Item item  = itemList.get(i);
					copyItem(item ,toFolder.getId());
				}
			}
			break;
			case ItemType.NOTE:
			{
				Note fromNote = _dbAccess.getNote(fromItem.getNoteId());
				// The note text is read from the source note and written to a new row, whose id
				// goes on the copied item.
				Note newNote = _dbAccess.createNote(fromNote.getText());
				// The copied timer actions below belong to this new item, so it is created first.
				Item newItem = _dbAccess.createItem(
						toItemId,
						fromItem.getItemType(),
						fromItem.getItemName(),
						fromItem.getLastUpdate(),
						fromItem.getCreateDate(),
						newNote.getId(),
						fromItem.getEnableLock(),
						fromItem.getColorLabel(),
						fromItem.getDispSubItemCount(),
						_appSetting.getNewItemPosition(), "");
				
				//タイマーアクションを新しいアイテムに関連付けする
				ArrayList<TimerAction> timerActionList = new ArrayList<TimerAction>();
				// Timer actions are looked up by the source item's id and recreated with the new
				// item's id and the same date, type, status, color label and action item id.
				_dbAccess.getTimerActions(timerActionList, fromItem.getId());
				int len = timerActionList.size();
				for (int i = 0 ; i < len ; i++) {
					TimerAction timerAction = timerActionList.get(i);
					
					_dbAccess.createTimerAction(newItem.getId(),
								timerAction.getActionDate(),
								timerAction.getActionType(),
								timerAction.getActionStatus(),
								timerAction.getActionColorLabel(),
								timerAction.getActionItemId());
					
		            //タイマーアクションアラームセット
		            TimerActionManager timerActionMan = new TimerActionManager(this);
		            // The alarm is set again after each copied action, so this happens only when
		            // the source note had at least one timer action.
		            timerActionMan.setTimerActionAlarm();
				}
			}
			break;
		}
    }
    
    /**
     * Sets the clipboard to COPY with the selected item's id. This replaces the previous clipboard
     * status, and the item stays unchanged until pasteItem runs.
     */
    private void copySelectedItem() {
	    //コピーボタンが選択された場合の処理
	    ClipBoard clipboard = new ClipBoard(this);
	    Item item = getSelecteItem();
	
	    clipboard.setClipStatus(ClipBoardStatus.COPY);
	    clipboard.setItemID(item.getId());
    }
    
    /**
     * Sets the clipboard to CUT with the selected item's id. The item stays in its folder until a
     * paste moves it.
     */
    private void cutSelectedItem() {
	    //カットボタンが選択された場合の処理
	    ClipBoard clipboard = new ClipBoard(this);
	    Item item = getSelecteItem();
	
	    clipboard.setClipStatus(ClipBoardStatus.CUT);
	    clipboard.setItemID(item.getId());
    }

    
	/**
	 * Confirmation dialog for deleting the selected item. Index 0 (OK) performs the delete, and
	 * cancel or any other index does nothing.
	 */
	private void dispDeleteDialog() {
	    String[] str_action = {
			getString(R.string.s70_btn_ok),
			getString(R.string.s70_btn_cancel)
	    };
	
	    new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.s01_dlg_del_title))
	    .setItems(str_action , new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	switch (which) {
					case 0:
		            	//選択項目削除実行
						Item item = getSelecteItem();
						// The parent id is read before recycleItem so the remaining siblings in
						// that folder can be renumbered by updateItem_SeqNo.
						int parentId = item.getParentId();
						_dbAccess.recycleItem(item);
						_dbAccess.updateItem_SeqNo(parentId);
						//リストビューの再表示
						createListView();
			            //タイマーアクションアラームセット
			            TimerActionManager timerActionMan = new TimerActionManager(ItemListActivity.this);
			            // After the recycle, the list is rebuilt and the timer-action alarm is set
			            // again from the database's current state.
			            timerActionMan.setTimerActionAlarm();
						break;
					default:
				}
		     }
	    }).show();
	}
	
	/**
	 * Information dialog with two entries, about other apps and support. It has no cancel entry,
	 * so dismissing the dialog does nothing.
	 */
	private void dispInfoDialog() {
		String[] str_items = {
				getString(R.string.s01_dlg_info_about_other_app),
				getString(R.string.s01_dlg_info_support)
		};
		new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.s01_opt_menu_name_information))
		.setItems(str_items , new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	switch (which) {
					case 0:
						dispAboutOtherAppActivity();
						break;
					case 1:
						dispSupportMsFolderNoteActivity();
						break;
					default:
				}
		     }
		}).show();
	}
    
	/**
	 * Sort dialog. Indexes 0–6 reorder _itemList in memory through ListOperator, write every item
	 * back with updateItem, and then createListView reloads from the database, which also clears
	 * the selection. Index 7 opens the manual sort screen, and index 8 (cancel) falls to the empty
	 * default.
	 */
	private void dispSortDialog() {
	    String[] str_items = {
	    	getString(R.string.s01_dlg_sort_create_date_asc),
	    	getString(R.string.s01_dlg_sort_create_date_desc),
	    	getString(R.string.s01_dlg_sort_last_update_date_asc),
	    	getString(R.string.s01_dlg_sort_last_update_date_desc),
	    	getString(R.string.s01_dlg_sort_item_name_asc),
	    	getString(R.string.s01_dlg_sort_item_name_desc),
	    	getString(R.string.s01_dlg_sort_color_label),
	    	getString(R.string.s01_dlg_sort_manual),
	    	getString(R.string.s70_btn_cancel)
	    };
	
	    new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.s01_dlg_sort_title))
	    .setItems(str_items , new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	switch (which) {
					case 0:
						{
			            	//作成日付ソート・昇順
			            	ListOperator listOpe = new ListOperator();
			            	// For example, three items created on the 3rd, 1st and 2nd come out of
			            	// the ascending sort as 1st, 2nd, 3rd, and each is written back in
			            	// that order.
			            	listOpe.item_sortByCreateDateAsc(_itemList);
			            	
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 1:
						{
			            	//作成日付ソート・降順
			            	ListOperator listOpe = new ListOperator();
			            	// Descending creation date; the write-back and reload match the
			            	// ascending case.
			            	listOpe.item_sortByCreateDateDesc(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 2:
						{
			            	//更新日付ソート・昇順
			            	ListOperator listOpe = new ListOperator();
			            	// Ascending last-update date, with the same write-back and reload.
			            	listOpe.item_sortByUpdateDateAsc(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 3:
						//更新日付ソート・降順
						{
			            	ListOperator listOpe = new ListOperator();
			            	// Descending last-update date, with the same write-back and reload.
			            	listOpe.item_sortByUpdateDateDesc(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 4:
						//アイテム名ソート・昇順
						{
			            	ListOperator listOpe = new ListOperator();
			            	// Ascending by item name, with the same write-back and reload.
			            	listOpe.item_sortByItemNameAsc(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 5:
						//アイテム名ソート・降順
						{
			            	ListOperator listOpe = new ListOperator();
			            	// Descending by item name, with the same write-back and reload.
			            	listOpe.item_sortByItemNameDesc(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 6:
						//カラーラベル
						{
			            	ListOperator listOpe = new ListOperator();
			            	// Ordered by color label, with the same write-back and reload.
			            	listOpe.item_sortByColorLabel(_itemList);
			    			
			            	int len = _itemList.size();
			    			for(int i = 0; i < len; i++) {
			    				Item item = _itemList.get(i);
			    				_dbAccess.updateItem(item);
			    			}
			    			
			    			//リストビューの表示を更新
			            	createListView();
						}
						break;
					case 7:
		            	//手動ソートアクティビティ起動
						dispItemManualSortActivity();
						break;
					default:
				}
		    }
		})
		.show();
	}
    
    private void dispItemMultiSelectionActivity() {
    	// The current folder goes as parent_id. onActivityResult reloads the list whatever the
    	// result.
    	Intent act_item_multi_selection = new Intent(this, ItemMultiSelectionActivity.class);
    	
    	act_item_multi_selection.putExtra("parent_id", _itemId);
		startActivityForResult(act_item_multi_selection, REQUEST_ITEM_MULTI_SELCTION_ACTIVITY);
    }
	 
    private void dispItemManualSortActivity() {
		// The manual sort screen works on the children of the current folder, passed as parent_id.
		Intent act_item_manual_sort = new Intent(this, ItemManualSortActivity.class);
		
		act_item_manual_sort.putExtra("parent_id", _itemId);
		startActivityForResult(act_item_manual_sort, REQUEST_ITEM_MANUAL_SORT_ACTIVITY);
    }
    
    private void dispItemEditActivity(int itemEditMode, int itemId) {
		// Carries the edit mode, the edited item's id (-1 for a new folder) and the current folder
		// as parent_item_id.
		Intent act_item_edit = new Intent(this, ItemEditActivity.class);

		act_item_edit.putExtra("item_edit_mode", itemEditMode);
		act_item_edit.putExtra("item_id", itemId);
		act_item_edit.putExtra("parent_item_id", _itemId);
		startActivityForResult(act_item_edit, REQUEST_ITEM_EDIT_ACTIVITY);
	}
	
    private void dispNoteEditActivity() {
		// Opens the note editor in create mode, with the current folder as the new note's parent.
		Intent act_note_edit = new Intent(this, NoteEditActivity.class);
		
		//編集モード0:新規
		act_note_edit.putExtra("item_edit_mode", ItemEditMode.CREATE_NOTE);
		act_note_edit.putExtra("parent_id", _itemId);
		startActivityForResult(act_note_edit, REQUEST_NOTE_EDIT_ACTIVITY);
    }
    
    /**
     * Opens the read-only note viewer. Its result always reloads the list with the scroll position
     * kept.
     */
    public void dispNoteViewActivity(Item item) {
        //ノートプレビュー表示
    	Intent act_note_view = new Intent(this, NoteViewActivity.class);
    	act_note_view.putExtra("item_id", item.getId());
    	startActivityForResult(act_note_view, REQUEST_NOTE_VIEW_ACTIVITY);
    }
    
    private void dispNoteEditActivity(Item item) {
    	// Edit mode for an existing note, using the item's own parent id. A null item starts
    	// nothing.
    	if (item != null) {
			Intent act_note_edit = new Intent(this, NoteEditActivity.class);
			//編集モード1:更新
			act_note_edit.putExtra("item_edit_mode",
						ItemEditMode.EDIT_NOTE);
			act_note_edit.putExtra("parent_id", item.getParentId());
			act_note_edit.putExtra("item_id", item.getId());
			startActivityForResult(act_note_edit, REQUEST_NOTE_EDIT_ACTIVITY);
    	}
    }
    private void dispMainteMainActivity() {
		// Maintenance, recycle bin, about and support screens start without a request code, so
		// returning from them triggers no reload here.
		Intent act_mainte_main = new Intent(this, MainteMainActivity.class);
		startActivity(act_mainte_main);
    }
	
    private void dispImportExportMenuActivity() {
		Intent act_import_export = new Intent(this, ImportExportMenuActivity.class);
		startActivityForResult(act_import_export, REQUEST_IMPORT_EXPORT_MENU_ACTIVITY);
    }
	
	private void dispSettingMenuActivity() {
		Intent act_setting_menu = new Intent(this, SettingMenuActivity.class);
		startActivityForResult(act_setting_menu, REQUEST_SETTING_MENU_ACTIVITY);
	}

	private void dispRecycleBinActivity() {
		Intent act_recycle_bin = new Intent(this, RecycleBinActivity.class);
		startActivity(act_recycle_bin);
	}
    
	private void dispAppSettingActivity() {
		Intent act_app_setting = new Intent(this, AppSettingActivity.class);
		startActivityForResult(act_app_setting, REQUEST_APP_SETTING_ACTIVITY);
	}
	
	private void dispAboutOtherAppActivity() {
    	Intent act_about_other_app = new Intent(this, AboutOtherAppActivity.class);
    	startActivity(act_about_other_app);
	}

	private void dispSupportMsFolderNoteActivity() {
    	Intent act_support = new Intent(this, SupportMsFolderNoteActivity.class);
    	startActivity(act_support);
	}
	
	private void dispAppBillingActivity() {
    	Intent act_app_billing = new Intent(this, AppBillingActivity.class);
    	startActivity(act_app_billing);
	}
	
	private void dispGDocsListActivity() {
		Intent act_gdocs_list = new Intent(this, GDocsListActivity.class);
		startActivityForResult(act_gdocs_list, REQUEST_GDOCS_LIST_ACTIVITY);
	}

	/**
	 * The overall lock screen gets no item_id extra; its request code alone routes the result.
	 */
	private void dispPasswordLockActivityZentai() {
		//全体用
		Intent act_password_lock = new Intent(this, PasswordLockActivity.class);
		startActivityForResult(act_password_lock, REQUEST_PASSWORD_LOCK_ACTIVITY_ZENTAI);
	}

	/**
	 * The three per-item password launches differ only in request code, which tells
	 * onActivityResult whether to open, preview or configure the item after RESULT_OK.
	 */
	public void dispPasswordLockActivityKobetsu(int itemId) {
		//個別用
		Intent act_password_lock = new Intent(this, PasswordLockActivity.class);
		act_password_lock.putExtra("item_id", itemId);
		startActivityForResult(act_password_lock, REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU);
	}
	
	public void dispPasswordLockActivityKobetsuPreview(int itemId) {
		//個別用
		Intent act_password_lock = new Intent(this, PasswordLockActivity.class);
		act_password_lock.putExtra("item_id", itemId);
		startActivityForResult(act_password_lock, REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU_PREVIEW);
	}

	public void dispPasswordLockActivitySetting(int itemId) {
		//ロック設定用
		Intent act_password_lock = new Intent(this, PasswordLockActivity.class);
		act_password_lock.putExtra("item_id", itemId);
		startActivityForResult(act_password_lock, REQUEST_PASSWORD_LOCK_ACTIVITY_SETTING);
	}


    /**
     * Asks the home screen to add a shortcut that opens this activity. For a note, item_id is the
     * current folder and note_id is the note's item id, with note_exist 1, so the shortcut lists
     * that folder and openIntentNote then opens the note. For a folder, item_id is the folder
     * itself and note_exist is 0.
     */
    private void createShortcut() {
		Item item = getSelecteItem();
		
		Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
		shortcutIntent.setClassName(this,ItemListActivity.class.getName());
		if (item.getItemType() == ItemType.NOTE) {
			shortcutIntent.putExtra("note_exist", 1);
			shortcutIntent.putExtra("item_id", _itemId);
			shortcutIntent.putExtra("note_id", item.getId());
		} else {
			shortcutIntent.putExtra("note_exist", 0);
			shortcutIntent.putExtra("item_id", item.getId());
		}

		Intent bloadcastIntent = new Intent();
		bloadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		bloadcastIntent.putExtra (Intent.EXTRA_SHORTCUT_NAME, item.getItemName());
		
		Parcelable iconResource;
		// The shortcut icon follows the item type: note icon for notes, folder icon otherwise.
		if (item.getItemType() == ItemType.NOTE) {
			iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.adapter_icon_note);
		} else {
			iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.adapter_icon_folder);
		}
		bloadcastIntent.putExtra (Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// The request goes out as a broadcast with the launcher's install-shortcut action,
		// together with the name and icon extras set above.
		bloadcastIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(bloadcastIntent);

		//トーストで通知
		Toast.makeText(this, R.string.s01_toast_create_shortcut, Toast.LENGTH_SHORT).show();
   }
    
    /**
     * Valid only while a row is selected. With _activeItemPos at -1, ArrayList.get throws
     * IndexOutOfBoundsException, so callers are reached only from UI that is shown after a
     * selection.
     */
    private Item getSelecteItem() {
		return _itemList.get(_activeItemPos);
    }

    /**
     * Opens the note named in the launch extras. It is called directly from onCreate, or after the
     * overall password succeeds.
     */
    private void openIntentNote() {
    	//ショートカット等から指定されたノートを開く
    	if (_extras != null && _extras.getInt("note_exist") == 1) {
    		// getInt returns 0 for a missing key, so only launches that set note_exist to 1 reach
    		// here, for example a note shortcut.
    		int noteItemId = _extras.getInt("note_id");
    		Item noteItem = _dbAccess.getItem(noteItemId);
    		if (noteItem != null) {
    			// A locked note goes through the per-item password screen first; an unlocked one
    			// opens straight in the editor. A note that no longer exists is skipped silently.
    			if (noteItem.getEnableLock() == Enable.TRUE) {
    				dispPasswordLockActivityKobetsu(noteItem.getId());
    			} else {
    				dispNoteEditActivity(noteItem);
    			}
    		}
    	}
    }

    private void stopTimerActionService() {
    	Intent intStopTimerActionService = new Intent(this, TimerActionService.class);
    	intStopTimerActionService.setAction(TimerActionService.STOP_ACTION);
    	// Stopping is requested by delivering STOP_ACTION to the service through startService, not
    	// by stopService.
    	startService(intStopTimerActionService);
    }
    
    
    /**
     * Builds the path bar by walking up from the current folder through parent ids and prepending
     * each name, until the root or the recycle bin is reached. For folder B inside A under the
     * root, the steps give "B/", then "A/B/", then "/root/A/B/". Inside the recycle bin, the names
     * collected so far are dropped and the bar shows "/RECYCLE/". If a parent lookup returns null,
     * the root prefix is added and the walk stops.
     */
    private void updateKaisouBar() {
        //階層バーの更新
        TextView textKaisouBar = (TextView)findViewById(R.id.id01_text_kaisou_bar);
        String kaisouText = "";
        
        Item item = _dbAccess.getItem(_itemId);
        while (true) {
        	if (item.getItemType() == ItemType.ROOT){
        		kaisouText = "/root/" + kaisouText;
        		break;
        	} else if (item.getItemType() == ItemType.RECYCLE_BIN){
        		kaisouText = "/RECYCLE/";
        		break;
        	} else {
        		kaisouText = item.getItemName() + "/" + kaisouText;
        	}
        	
        	item = _dbAccess.getItem(item.getParentId());
        	if (item == null) {
        		//RootFolderが取得できないケースはありえない
        		kaisouText = "/root/" + kaisouText;
        		break;
        	}
        }
        
        textKaisouBar.setText(kaisouText);
    }

    //選択アイテムの開く処理
	public void openSelectionItem(Item item) {
		//アイテムの種類別アクション
   		if (item.getItemType() == ItemType.FOLDER) {
   			// A folder opens in place by switching _itemId. A note opens in the editor, and other
   			// types do nothing.
   			updateItemListActivity(item.getId());
   		} else if (item.getItemType() == ItemType.NOTE) {
   			dispNoteEditActivity(item);
   		}
   }

	//選択アイテムのプレビュー処理
	public void previewSelectionItem(Item item) {
		//アイテムの種類別アクション
   		if (item.getItemType() == ItemType.FOLDER) {
   			// Previewing a folder behaves like opening it; a note goes to the read-only viewer
   			// instead of the editor.
   			updateItemListActivity(item.getId());
   		} else if (item.getItemType() == ItemType.NOTE) {
   			dispNoteViewActivity(item);
   		}
	}
   
    
    /**
     * Records the first-start date once and then decides whether to show a banner. When the debug
     * setting is 0, no banner is shown if an upgrade license is found, or if the limit date from
     * Util.getLimitDate is at or above the stored advertise date. When debug is on, both checks
     * are skipped.
     */
    private void createAdvertiseView() {
    	String strInitStartDate = _appSetting.getInitStartDate();
    	if (strInitStartDate.length() == 0) {
    		_appSetting.setInitStartDate(Util.convDateToString_YYYYMMDD_HHMMSS(new Date()));
    	}
    	
    	if (_appSetting.getEnableDebug() == 0) {
            //広告非表示判定
    		if (LicenseChecker.isEnableUpgradeLicense(this)) {
    			return;
    		}
    	
    		
    		//広告非表示判定
    		Date dtInitStartDate = Util.convStringToDate(strInitStartDate);
    		long limitDate = Util.getLimitDate(dtInitStartDate);
    		// Both sides are long values from Util and AppSetting; at or above the stored value,
    		// the method returns without adding a view.
    		if (limitDate >= _appSetting.getAdvertizeDate()) {
    			return;
    		}
    	}
    	
		LinearLayout layout = (LinearLayout)findViewById(R.id.id01_layout_adv);
		// A MasAdView attempt is recorded by setting try to 1, and success by setting can to 1. If
		// an earlier attempt was made and never succeeded (try 1, can 0), the AdView banner is
		// loaded instead. Otherwise, for example on the first launch, MasAdView is tried again.
		if ((_appSetting.getTryAdvertise() == 1) &&
			(_appSetting.getCanAdvertise() == 0)) {

			// mediba使用不可時にのみadmob表示処理をしてみる
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

            AdRequest adRequest = new AdRequest();

            adView.loadAd(adRequest);
		    layout.addView(adView);
		} else {
			if (_appSetting.getTryAdvertise() == 0) {
				_appSetting.setTryAdvertise(1);
			}
			
	        try {
		        _medibaAdView = new MasAdView(this);
		        _medibaAdView.setSid("YOUR_MEDIBA_SID");
		        _medibaAdView.start();
	        } catch(ExceptionInInitializerError ex) {
	        	ex.getStackTrace();
				return;
	        } catch(Exception ex) {
	        	ex.getStackTrace();
	        	return;
	        }
	        
			layout.addView(_medibaAdView);
			// The success flag is stored only after the MasAdView has been added to the layout.
			_appSetting.setCanAdvertise(1);
		}
   }

    
    /**
     * Maps a folder to EDIT_FOLDER and a note to EDIT_NOTE, and then opens ItemEditActivity for
     * the item. Any other type is passed on with mode -1.
     */
    public void settingSelectionItem(Item item) {
    	//アイテムの種類別アクション
    	int editMode = -1;
    	switch (item.getItemType()) {
			case ItemType.FOLDER:
				editMode = ItemEditMode.EDIT_FOLDER;
				break;
			case ItemType.NOTE:
				editMode = ItemEditMode.EDIT_NOTE;
				break;
    	}
    	
        dispItemEditActivity(editMode,item.getId());
    }
    
    /**
     * Back navigation. At the root the activity finishes. In the recycle bin it goes to the parent
     * id recorded on the item returned by getItem_Root. Anywhere else it goes to the current
     * folder's parent.
     */
    private void onClickReturn() {
    	Item item = _dbAccess.getItem(_itemId);
		if (item.getItemType() == ItemType.ROOT) {
			//RootFolderなので終了する
			finish();
		} else if (item.getItemType() == ItemType.RECYCLE_BIN){
			//RecyclebinFolderなので上の階層へ
			int recycleBinItemId = _dbAccess.getItem_Root().getParentId();
			updateItemListActivity(recycleBinItemId);
		} else {
			int toItemId = item.getParentId();
			updateItemListActivity(toItemId);
		}
    }
    
    /**
     * Walks up from dstItemId through parent ids until it reaches the root, returning true if
     * srcItem is met on the way, including dst itself. For source A and destination A/B, the walk
     * checks B (no match) and then A (match), giving true. The root item itself is never compared,
     * so a root source always yields false.
     */
    private boolean hasParent(Item srcItem, int dstItemId) {
    	boolean ret = false;
    	
    	Item dstItem = _dbAccess.getItem(dstItemId);
    	while (dstItem.getItemType() != ItemType.ROOT) {
    		if (srcItem.getId() == dstItem.getId()) {
    			ret = true;
    			break;
    		}
    		dstItem = _dbAccess.getItem(dstItem.getParentId());
    	}		
    	
		return ret;
    }
    

    /**
     * Reads a fresh AppSetting so that a color saved by a settings screen is picked up. It applies
     * the matching list selector drawable and sets the path bar background from the color string
     * resource. An unknown color value leaves both unchanged.
     */
    private void setColor() {
    	AppSetting appSetting = new AppSetting(this);
    	ListView listView = (ListView)findViewById(R.id.id01_listview);
    	TextView textKaisou = (TextView)findViewById(R.id.id01_text_kaisou_bar);

    	switch (appSetting.getAppColor()) {
		case AppColor.BLACK:
			listView.setSelector(R.xml.list_selector_black);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_black)));
	    	break;
		case AppColor.ORANGE:
			listView.setSelector(R.xml.list_selector_orange);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_orange)));
			break;
		case AppColor.RED:
			listView.setSelector(R.xml.list_selector_red);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_red)));
			break;
		case AppColor.PINK:
			listView.setSelector(R.xml.list_selector_pink);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_pink)));
			break;
		case AppColor.GREEN:
			listView.setSelector(R.xml.list_selector_green);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_green)));
			break;
		case AppColor.PURPLE:
			listView.setSelector(R.xml.list_selector_purple);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_purple)));
			break;
		case AppColor.BLUE:
			listView.setSelector(R.xml.list_selector_blue);
			textKaisou.setBackgroundColor(
					Color.parseColor(getString(R.string.s72_color_blue)));
			break;
		default:
    	}
    }
}
