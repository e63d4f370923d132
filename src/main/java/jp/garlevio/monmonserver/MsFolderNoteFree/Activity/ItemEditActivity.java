/*
 * Lets the user edit an existing note or folder, or create a folder, then saves to the database
 * and closes with RESULT_OK, while Cancel closes with RESULT_CANCELED. onCreate reads the edit
 * mode, parent id and item id from the launching intent's extras, fills the fields from the stored
 * item or from app defaults, and wires the buttons. Name and sub-item count are changed through
 * small dialogs that write back into on-screen EditTexts, and the OK handler reads those fields
 * rather than the dialogs. Where the timer section is shown (it is hidden in the folder modes),
 * the screen lists the item's timer actions, opens the timer creation screen for new ones,
 * rebuilds the list when that screen returns OK, and deletes actions on request before adjusting
 * alarms. The edited item is always re-read from DBAccess by its item_id extra rather than kept in
 * a field.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemEditMode;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * アイテム編集画面のActivityです。
 */
public class ItemEditActivity extends Activity {
	/** DB Accessor */
	DBAccess _dbAccess;
	
	/** 起動時のインテント */
	Bundle _extras;
	
	/** アイテム編集モード (0:メモ作成, 1:メモ編集, 2:フォルダ作成, 3:フォルダ編集) */
	int _itemEditMode;

	/** 親アイテムID */
	int _parentItemId;
	
	/** アイテム名編集エリア */
	EditText _editItemName;
	
	/** サブアイテム数編集エリア */
	EditText _editSubItem;	
	
	/** カラーラベルSppiner */
	Spinner _spinnerColorLabel;
	
	/** パスコードロック チェックボックス */
	CheckBox _checkPasscodeLock;
	
	/** アプリ設定 */
	AppSetting _appSetting;	
	
	/** 
	 * Timer Action作成画面Activity 呼び出し時のRequestCode 
	 */
	public static final int REQUEST_TIMER_ACTION_SAKUSEI_ACTIVITY = 0x00;
	
	/**
	 * 画面作成時処理
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit_activity);

        // 画面カラーの設定 (アプリの設定値にあわせる。)
        setColor();
        
        // DB Accessor インスタンス作成
        _dbAccess = new DBAccess(this);
        // _appSetting supplies the default sub-item count and new-item position used when creating
        // a folder; setColor above builds its own AppSetting because it runs before this field is
        // assigned.
        _appSetting = new AppSetting(this);
        
        // intentからExtraを取得
        _extras = getIntent().getExtras();
        
        // 呼び出し元からインテントが渡されていなかったら、エラーとして処理する。
        if (_extras == null) {
        	// Without extras there is no mode or item id to work from, so the screen shows an
        	// error toast and closes; the else branch keeps the rest of the setup from running on
        	// a null bundle.
        	Toast.makeText(this, "SystemError\uff1a\u30a4\u30f3\u30c6\u30f3\u30c8\u304c\u7a7a\u306e\u72b6\u614b\u3067\u30a2\u30a4\u30c6\u30e0\u7de8\u96c6\u753b\u9762\u304c\u547c\u3073\u51fa\u3055\u308c\u307e\u3057\u305f\u3002", Toast.LENGTH_LONG).show();
    		finish();
        } else {

        	// アイテム編集モード (0:メモ作成, 1:メモ編集, 2:フォルダ作成, 3:フォルダ編集)
        	_itemEditMode = _extras.getInt("item_edit_mode");
        	// Like item_edit_mode above, this falls back to 0 when the key is absent, since
        	// Bundle.getInt returns 0 for a missing key; the parent id is used only when creating
        	// a folder.
        	_parentItemId = _extras.getInt("parent_item_id"); // 親アイテムID 

        	// 画面パーツを取得し、変数にアサインする。
        	_spinnerColorLabel = (Spinner)findViewById(R.id.id02_sppiner_color_label);
        	_checkPasscodeLock = (CheckBox)findViewById(R.id.id02_check_passcode_lock);
        	_editItemName = (EditText)findViewById(R.id.id02_edit_name);
        	_editSubItem = (EditText)findViewById(R.id.id02_edit_sub_item);
        	
        	// アラーム設定タイトル部を取得する。(編集モードによって後で隠す。)
        	LinearLayout layoutTimerAction = (LinearLayout)findViewById(R.id.id02_layout_timer_action);

        	// Sppinerを作成する。
        	createSpinnerColorLabel();

        	// サブアイテムタイトルテキストを取得し、サブアイテムの意味合いに合わせてタイトルをセットする。
        	TextView subItemTitle = (TextView)findViewById(R.id.id02_text_title_sub_item); // サブアイテムタイトルテキスト
        	// Both note modes share one title string and both folder modes another; any other mode
        	// value keeps the title set in the layout.
        	switch (_itemEditMode) {
        		case ItemEditMode.CREATE_NOTE: // メモ作成
        		case ItemEditMode.EDIT_NOTE: // メモ編集
        			subItemTitle.setText(getString(R.string.s02_text_title_note_text));
        			break;
        		case ItemEditMode.CREATE_FOLDER: // フォルダ作成
        		case ItemEditMode.EDIT_FOLDER: // フォルダ編集
        			subItemTitle.setText(getString(R.string.s02_text_title_sub_item));
        			break;
        	}
        	
        	// リスナを設定する。 //

        	// [アイテム名編集] ボタン
        	Button btnItemNameEdit = (Button)findViewById(R.id.id02_btn_name_edit);
        	btnItemNameEdit.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
        			dispItemNameEditDialog();	
        		}
        	});
        	
        	// サブアイテム編集 ボタン
        	Button btnSubItemEdit = (Button)findViewById(R.id.id02_btn_sub_item_edit);
        	btnSubItemEdit.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
        			dispSubItemEditDialog();	
        		}
        	});

        	// タイマーアクション追加 ボタン
        	Button btnTimerActionAdd = (Button)findViewById(R.id.id02_btn_timer_action_add);
        	// The timer creation screen's result comes back through onActivityResult under
        	// REQUEST_TIMER_ACTION_SAKUSEI_ACTIVITY.
        	btnTimerActionAdd.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
        			dispTimerActionSakuseiActivity();	
        		}
        	});

        	// タイマーアクション削除 ボタン
        	Button btnTimerActionDelete = (Button)findViewById(R.id.id02_btn_timer_action_delete);
        	btnTimerActionDelete.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
        			dispDeleteActionDialog();	
        		}
        	});
        	
        	// [OK] ボタン
        	Button btnOk = (Button)findViewById(R.id.id02_btn_ok);
        	btnOk.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
        			// Values come from the on-screen fields, so whatever the name and sub-item
        			// dialogs last wrote back is what gets saved.
        			String itemName = _editItemName.getText().toString();
        			String subItemCount = _editSubItem.getText().toString();
        			// The checkbox state becomes the Enable.TRUE or Enable.FALSE flag that the
        			// item stores for its passcode lock.
        			int enableLock = _checkPasscodeLock.isChecked() == true ? Enable.TRUE : Enable.FALSE;
        			// The spinner position is stored directly as the color label, so the entry
        			// order in createSpinnerColorLabel defines the stored values 0 to 8.
        			int colorLabel = _spinnerColorLabel.getSelectedItemPosition();
	                // Edit modes re-read the stored item and set only name, color label, lock,
	                // sub-item count and last-update time on it before updateItem; folder creation
	                // inserts a new row; any other mode writes nothing but still returns RESULT_OK
	                // below.
	                switch (_itemEditMode) {
	                	case ItemEditMode.EDIT_NOTE: // アイテム編集モード "メモ編集"
	                	case ItemEditMode.EDIT_FOLDER: // アイテム編集モード "フォルダ編集"
		                	// アイテムを取得し、各情報をセットする。
	                		Item item = getItemFromExtras();
	                		item.setItemName(itemName);
	                		item.setColorLabel(colorLabel);
	                		item.setEnableLock(enableLock);
	                		item.setDispSubItemCount(Util.parseStringToInt(subItemCount));
				        	item.setLastUpdate(new Date());
	                		_dbAccess.updateItem(item); // アイテム更新
	                		break;
	                	case ItemEditMode.CREATE_FOLDER: // アイテム編集モード "フォルダ作成"
	                		// Creates a folder under _parentItemId, with creation and update time
	                		// both now, no note (-1) and an empty Google document id.
	                		_dbAccess.createItem(
				        			_parentItemId, ItemType.FOLDER,	// ITEM_TYPE
				        			itemName, new Date(), new Date(),	// ITEM_NAME, LAST_UPDATE, CREATE_DATE
				        			-1, enableLock, colorLabel,			// NOTE_ID, ENABLE_LOCK, COLOR_LABEL
				        			Util.parseStringToInt(subItemCount), _appSetting.getNewItemPosition(), "");		// DISP_SUB_ITEM_COUNT, NEW_ITEM_POSITION, GOOGLE_DOC_ID
	                		break;
	                	default:
	                		break;
	                }

                    // メニュー画面を返す。
                    ItemEditActivity.this.setResult(Activity.RESULT_OK);
                    // The result is set before finish so the calling screen's result callback
                    // receives RESULT_OK.
                    ItemEditActivity.this.finish();
        		}
        	});
        	
        	// [Cancel] ボタン
        	Button btnCancel = (Button)findViewById(R.id.id02_btn_cancel);
        	btnCancel.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View btn) {
                    // アイテム編集画面(このActivity)を閉じる。
                    ItemEditActivity.this.setResult(Activity.RESULT_CANCELED);
                    // Nothing typed on this screen reaches the database before OK, so Cancel
                    // discards all edits.
                    ItemEditActivity.this.finish();
        		}
        	});

        	// アイテム編集モードで処理分岐 //
        	switch (_itemEditMode) {
	        	// The stored color label is used directly as the spinner index, which works only
	        	// because createSpinnerColorLabel adds entries in the order whose positions OK
	        	// stores.
	        	case ItemEditMode.EDIT_NOTE:	// メモ編集
	        		// 編集対象のアイテムデータを取得
	        		Item item = getItemFromExtras();
	        		
	        		// アイテムデータの内容をActivity変数に反映させ、&画面にも内容を表示する
	        		_editItemName.setText(item.getItemName());
	        		_editSubItem.setText(Integer.toString(item.getDispSubItemCount()));
	        		_spinnerColorLabel.setSelection(item.getColorLabel());
	        		// The checkbox starts unchecked, so this only ever checks it and never clears
	        		// it.
	        		if (item.getEnableLock() == Enable.TRUE)
	        			_checkPasscodeLock.setChecked(true);

	        		// タイマーアクションを取得し、画面に表示する。
	        		setupTimerActionText(item.getId());
	        		break;
	        	// Folder editing fills the fields the same way as note editing, but folders have
	        	// no timer actions, so that section is hidden; INVISIBLE keeps its space in the
	        	// layout.
	        	case ItemEditMode.EDIT_FOLDER:	// フォルダ編集
	        		// 編集対象のアイテムデータを取得
	        		item = getItemFromExtras();
	        		
	        		// アイテムデータの内容をActivity変数に反映させ、&画面にも内容を表示する
	        		_editItemName.setText(item.getItemName());
	        		_editSubItem.setText(Integer.toString(item.getDispSubItemCount()));
	        		_spinnerColorLabel.setSelection(item.getColorLabel());
	        		if (item.getEnableLock() == Enable.TRUE)
	        			_checkPasscodeLock.setChecked(true);

	        		// タイマーアクション設定部を画面から消す。
	        		layoutTimerAction.setVisibility(View.INVISIBLE);
	        		break;
	        	// Folder creation has no stored item, so it starts from defaults and opens the
	        	// name dialog at once; the dialog does not block, so onCreate finishes underneath
	        	// it.
	        	case ItemEditMode.CREATE_FOLDER:	// フォルダ作成
	        		// Position 8 is the ninth and last spinner entry, the none label, so a new
	        		// folder starts with no color label.
	        		_spinnerColorLabel.setSelection(8); // カラーラベルなし
	        		// The sub-item count starts from the app-wide setting and can be changed
	        		// before OK.
	        		_editSubItem.setText(Integer.toString(_appSetting.getDispSubItemCount()));

	        		// タイマーアクション設定部を画面から消す。
	        		layoutTimerAction.setVisibility(View.INVISIBLE);
	        		
	        		// アイテム名の変更ダイアログを呼び出す。
	        		dispItemNameEditDialog();
	        		break;
        	}
        }
    }
    
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the timer creation screen's request code is handled; a RESULT_OK from it means
    	// actions may have been added, so the text list is rebuilt from the database for the
    	// edited item.
    	switch(requestCode){
    	case REQUEST_TIMER_ACTION_SAKUSEI_ACTIVITY:
    		if(resultCode == Activity.RESULT_OK){
    			// TimerActionテキストを画面上に作成する。
    			Item item = getItemFromExtras();
    			setupTimerActionText(item.getId());
    		}
    		break;
    	default:
    		// do nothing...
    		break;
    	}
    }
    
    /**
     * カラーラベルSppinerを作成します。
     */
    private void createSpinnerColorLabel() {
		// カラーラベルのリストを作成し、表示用リソースを設定する。
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);     
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Positions in this list are the stored color label values, so the order must not change:
		// red is 0 and none is 8, the default for a new folder.
		adapter.add(getString(R.string.s71_color_label_red));
		adapter.add(getString(R.string.s71_color_label_orange));
		adapter.add(getString(R.string.s71_color_label_yellow));
		adapter.add(getString(R.string.s71_color_label_green));
		adapter.add(getString(R.string.s71_color_label_blue));
		adapter.add(getString(R.string.s71_color_label_purple));
		adapter.add(getString(R.string.s71_color_label_pink));
		adapter.add(getString(R.string.s71_color_label_black));
		adapter.add(getString(R.string.s71_color_label_none));
		
		// カラーラベルSppinerアダプターを設定
		_spinnerColorLabel.setAdapter(adapter);
    }
   
    /**
     * Extraからアイテムの情報を取得します。
     * @return Item 
     */
    private Item getItemFromExtras(){
        // 編集対象のアイテムデータを取得
        int itemId = _extras.getInt("item_id");
        // Each call queries the database again with the item_id extra, so callers see the current
        // stored state; a missing item_id reads as 0.
        Item item = _dbAccess.getItem(itemId);
        return item;
    }
    
    /**
     * アイテム名を編集するDialogを表示します。
     */
    private void dispItemNameEditDialog() {
        // 入力されたテキストで決定した場合
        final EditText edtInput = new EditText(this);
        // The dialog starts with the current on-screen name and only its OK copies the text back;
        // Cancel leaves the field as it was, and nothing is saved until the main OK button.
        edtInput.setText(_editItemName.getText().toString());
        new AlertDialog.Builder(this)
        	.setTitle(getString(R.string.s02_dlg_title_item_name))
        	.setView(edtInput)
        	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int whichButton) {
        			_editItemName.setText(edtInput.getText().toString());
        		}
        	})
        	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int whichButton) {
        			// Cancel.
        		}
        	})
        	.show(); 
    }

    /**
     * サブアイテム編集Dialogを表示します。
     */
    private void dispSubItemEditDialog() {
        // 入力されたテキストで決定した場合
        final EditText edtInput = new EditText(this);
        // The numeric input type requests digit entry, but the field still holds text, which the
        // main OK handler parses to an int.
        edtInput.setInputType(InputType.TYPE_CLASS_NUMBER); // 入力タイプを数値限定に変更する。
        edtInput.setText(_editSubItem.getText().toString());
        new AlertDialog.Builder(this)
        	.setTitle(getString(R.string.s02_dlg_title_sub_item))
        	.setView(edtInput)
        	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int whichButton) {
        			_editSubItem.setText(edtInput.getText().toString());
        		}
        	})
        	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int whichButton) {
        			// Cancel.
        		}
        	})
        	.show(); 
    }
    
    /**
     * アイテムで設定されたタイマーアクションを削除します。
     */
    private void dispDeleteActionDialog() {
        // 登録済みアラームをリストで取得する。
    	final ArrayList<TimerAction> list = new ArrayList<TimerAction>();
        final Item item = getItemFromExtras();
        _dbAccess.getTimerActions(list, item.getId());
        
        // アラーム設定区分で処理を分岐する。
        String str_items[] = new String[list.size()+1];
        // The array has one slot more than the action list: each action fills the slot at its own
        // index and the last holds Cancel, so with two actions indexes 0 and 1 delete and index 2
        // cancels.
        for (int i=0; i < list.size(); i++) {
        	TimerAction timerAction = list.get(i);
        	String message = "";
        	// Messages are built as in setupTimerActionText; an action type matching none of the
        	// cases leaves an empty entry.
        	switch (timerAction.getActionType()) {
        	case ActionType.ALERT:  // アラーム設定で「画面通知」を行う。
        		message =   getString(R.string.s02_text_message_timer_action_01) 
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ getString(R.string.s02_text_message_timer_action_03);
        		break;
        	case ActionType.MOVE_FOLDER:   // アラーム設定でフォルダ移動を行う。
        		// For a folder move, the target folder is loaded from the database by the action's
        		// item id to show its name.
        		Item moveToItem = _dbAccess.getItem(timerAction.getActionItemId());
        		message =   getString(R.string.s02_text_message_timer_action_01) 
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ moveToItem.getItemName()
        			+ getString(R.string.s02_text_message_timer_action_04);
        		break;
        	case ActionType.CHANGE_COLOR_LABEL:  // アラーム設定でカラーラベルの変更を行う。
        		String color = getColorLabelName(timerAction.getActionColorLabel());
        		message =   getString(R.string.s02_text_message_timer_action_01)
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ getString(R.string.s02_text_message_timer_action_05)
        			+ color 
        			+ getString(R.string.s02_text_message_timer_action_06);
        		break;
        	}
        	str_items[i] = message;
        }
        
        str_items[list.size()] = getString(R.string.s70_btn_cancel);
        new AlertDialog.Builder(this)
        	.setTitle(getString(R.string.s02_dlg_title_timer_action_delte)) 
        	.setItems(str_items, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			// The Cancel entry has index list.size(), so it fails this test and deletes
        			// nothing; the dialog closes after any choice.
        			if (which < list.size()) {
        				// タイマーアクションを削除する。
	        			TimerAction timerAction = list.get(which);
	        			// The row is deleted before the text is rebuilt, so the rebuilt list no
	        			// longer shows it.
	        			_dbAccess.deleteTimerAction(timerAction.getId());
	        			
	        			// TimerActionManagerを動作させ、定義されたアラームを調整する。
	                	setupTimerActionText(item.getId());
	                	TimerActionManager timerActionMan = new TimerActionManager(ItemEditActivity.this);
	        			timerActionMan.setTimerActionAlarm();
        			}
            	}
        	})
        	.show(); 
    }
    
    /**
     * TimerAction作成画面Activityを表示します。
     */
    private void dispTimerActionSakuseiActivity() {
		Intent intent = new Intent(this, TimerActionSakuseiActivity.class);

		// 編集対象のItemIdをもとに新しいIntentを作成。TimerActionSakuseiActivityを起動
		int itemId = _extras.getInt("item_id");
        // Only the item id is forwarded, and the request code routes the returned result to
        // onActivityResult.
        intent.putExtra("item_id", itemId);
        startActivityForResult(intent, REQUEST_TIMER_ACTION_SAKUSEI_ACTIVITY);
    }
    
    /**
     * TimerActionのテキストを画面上に作成します。
     * @param itemId
     */
    private void setupTimerActionText(int itemId) {
    	
        // 登録済みアラームをリストで取得する。
    	ArrayList<TimerAction> list = new ArrayList<TimerAction>();
        // The whole text area is rebuilt from the stored actions on each call rather than added
        // to.
        _dbAccess.getTimerActions(list, itemId);
        
    	// 画面テキストラベル(textview)を作成し、テキストを表示させる。 //
        String message = "";
        int len = list.size();
        LinearLayout layoutTimerActionText = (LinearLayout)findViewById(R.id.id02_layout_timer_action_text);
        // Clearing first lets this run again after an add or delete without duplicating lines.
        layoutTimerActionText.removeAllViews(); // タイマーアクションテキストのViewを全削除
        
        for (int i=0; i < len; i++) {
        	// メッセージを作成し、messageに格納する。 //  
        	TimerAction timerAction = list.get(i);
        	switch (timerAction.getActionType()) {
        	case ActionType.ALERT:  // アラーム設定で「画面通知」を行う。
        		message =   getString(R.string.s02_text_message_timer_action_01) 
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ getString(R.string.s02_text_message_timer_action_03);
        		break;
        	case ActionType.MOVE_FOLDER:   // アラーム設定でフォルダ移動を行う。
        		Item moveToItem = _dbAccess.getItem(timerAction.getActionItemId());
        		message =   getString(R.string.s02_text_message_timer_action_01) 
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ moveToItem.getItemName()
        			+ getString(R.string.s02_text_message_timer_action_04);
        		break;
        	case ActionType.CHANGE_COLOR_LABEL:  // アラーム設定でカラーラベルの変更を行う。
        		String color = getColorLabelName(timerAction.getActionColorLabel());
        		message =   getString(R.string.s02_text_message_timer_action_01)
        			+ Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate())
        			+ getString(R.string.s02_text_message_timer_action_02)
        			+ getString(R.string.s02_text_message_timer_action_05)
        			+ color 
        			+ getString(R.string.s02_text_message_timer_action_06);
        		break;
        	}
        	// テキストViewを作成する。 //
            TextView textView = new TextView(this);
            textView.setText(message);

            // 設定状況によってテキストの色を変更する。
            if (timerAction.getActionStatus() == ActionStatus.DONE) {
            	// Actions whose status is DONE are shown in gray and all others in a light red, so
            	// pending ones stand out.
            	textView.setTextColor(Color.GRAY);
            } else {
                textView.setTextColor(Color.parseColor("#FF6633")); // 薄めの赤
            }
            // LinearLayoutにテキストViewを追加する。		
            setLLParams(textView);
            // Each action becomes its own TextView, appended in the order the database returned
            // the actions.
            layoutTimerActionText.addView(textView);
        }
    }
    
    /**
     * カラーラベルの名称を取得します。
     * @param colorLabel
     */
    private String getColorLabelName(int colorLabel) {
		String name = "";
		// Maps a stored label to the same strings the spinner shows; a value matching no
		// ColorLabel constant gives an empty string.
		switch(colorLabel) {
			case ColorLabel.RED:
				name = getString(R.string.s71_color_label_red);
				break;
			case ColorLabel.ORANGE:
				name = getString(R.string.s71_color_label_orange);
				break;
			case ColorLabel.YELLOW:
				name = getString(R.string.s71_color_label_yellow);
				break;
			case ColorLabel.GREEN:
				name = getString(R.string.s71_color_label_green);
				break;
			case ColorLabel.BLUE:
				name = getString(R.string.s71_color_label_blue);
				break;
			case ColorLabel.PURPLE:
				name = getString(R.string.s71_color_label_purple);
				break;
			case ColorLabel.PINK:
				name = getString(R.string.s71_color_label_pink);
				break;
			case ColorLabel.BLACK:
				name = getString(R.string.s71_color_label_black);
				break;
			case ColorLabel.NONE:
				name = getString(R.string.s71_color_label_none);
				break;
		}
		return name;
    }
    
    /**
     * 画面上に表示されるタイマーテキストのレイアウトパラメータをセットします。
     * @param view
     */
    private void setLLParams(View view){
        // Both dimensions wrap their content, so each timer line takes only the space its text
        // needs.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,  	// addViewするパーツのwidth
        		LinearLayout.LayoutParams.WRAP_CONTENT	// addViewするパーツのheight
        		);
        view.setLayoutParams(param);
    }

    /**
     * 画面の各色を設定します。
     */
    private void setColor() {
    	// A local AppSetting is needed because onCreate calls this before _appSetting is assigned.
    	AppSetting appSetting = new AppSetting(this);
        
        // 解説テキストエリア *
   	 	TextView textKaisou = (TextView)findViewById(R.id.id02_text_item_edit);

   	 	// Only the header text's background is tinted; an app color outside these seven cases
   	 	// keeps the layout's background.
   	 	switch (appSetting.getAppColor()) {
        case AppColor.BLACK:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_black)));
        	break;
        case AppColor.ORANGE:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_orange)));
        	break;
        case AppColor.RED:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_red)));
        	break;
        case AppColor.PINK:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_pink)));
        	break;
        case AppColor.GREEN:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_green)));
        	break;
        case AppColor.PURPLE:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_purple)));
        	break;
        case AppColor.BLUE:
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_blue)));
        	break;
   	 	}
    }
}
