/*
 * Lets the user schedule one timed action for the item whose id arrives in the intent extras, then
 * stores it and re-arms the alarm. onCreate loads that item, fills both spinners, sets the target
 * folder to the root item and the date and time fields to now, and wires the buttons. The date and
 * time pickers read the current fields through getActionDate and write back zero-padded text, and
 * the folder dialog replaces _moveToFolderitem. OK runs addLimitOverAction, which inserts the
 * action only when the two text fields parse; Cancel returns RESULT_CANCELED.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ActionType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

// -----------------------------------------------------------------------------
// タイマーアクションの作成画面のクラス
// -----------------------------------------------------------------------------
public class TimerActionSakuseiActivity  extends Activity {

	//---------------------------
	// member
	//---------------------------
	Bundle _extras;
	/**
	 * Shared by onCreate, addLimitOverAction and dispMoveFolderDialog for every database read and
	 * write.
	 */
	DBAccess _dbAccess;
	Spinner _spinnerAction;
	Spinner _spinnerColorLabel;
	/**
	 * The date field holds yyyy/MM/dd text and the time field HH:mm; addLimitOverAction appends
	 * ":00" and parses the pair, so both pickers and setActionDate must keep these formats.
	 */
	EditText _editActionDate;
	EditText _editActionTime;
	/**
	 * Target folder for a move action; it starts as the root item and its id is stored with every
	 * action, whatever type is chosen.
	 */
	Item _moveToFolderitem = null;
	Item _item = null;

	//---------------------------
	// プロセス開始時の処理
	//---------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.timer_action_sakusei_activity );

		// インテントから、次画面へ受け渡されたデータを取り出す
		Intent intent = getIntent();
		_extras = intent.getExtras();
		
		// DBAccessの生成
		_dbAccess = new DBAccess( this );

		// 各Viewを親Viewから検索取得
		_editActionDate		= (EditText)findViewById( R.id.id03_edit_action_date );
		_editActionTime		= (EditText)findViewById( R.id.id03_edit_action_time );
		_spinnerAction		= (Spinner)findViewById( R.id.id03_sppiner_action );
		_spinnerColorLabel	= (Spinner)findViewById( R.id.id03_sppiner_color_label );
		
		// アクションを設定するitemの取得
		int item_id = _extras.getInt("item_id");
		// Bundle.getInt yields 0 when the key is absent; the loaded item's id becomes the owner of
		// the new action in addLimitOverAction.
		_item = _dbAccess.getItem( item_id );
		
		// スピナーのテキスト設定
		createSpinnerActionTime();
		createSpinnerColorLabel();
		
		// 初期状態の移動先フォルダはルートフォルダ
		_moveToFolderitem = _dbAccess.getItem_Root();
		Button moveFolderId = (Button)findViewById( R.id.id03_btn_move_folder );
		moveFolderId.setText( _moveToFolderitem.getItemName() );

		Button actionDateId = (Button)findViewById( R.id.id03_btn_action_date );
		// The picker opens on the date currently in the fields, parsed by getActionDate;
		// Date.getYear() counts from 1900 and getMonth() is zero-based like DatePickerDialog's
		// month, so only the year is adjusted.
		actionDateId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// 現在表示されているアクション日を取得
				Date date = getActionDate();
				
				// DatePickerダイアログの表示
				DatePickerDialog dateDialog = new DatePickerDialog( 
														TimerActionSakuseiActivity.this, 
														DatePickListner, 
														date.getYear()+1900, 
														date.getMonth(), 
														date.getDate() );
				dateDialog.show();
			}
		});
		Button actionTimeId = (Button)findViewById( R.id.id03_btn_action_time );
		actionTimeId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// 現在表示されているアクション日を取得
				Date date = getActionDate();
				// Hour and minute come from the parsed field text; the final argument true asks
				// for a 24-hour picker, matching the HH:mm field.
				int hh = date.getHours();
				int mm = date.getMinutes();
				
				// TimePickerダイアログの表示
				TimePickerDialog timeDialog = new TimePickerDialog( 
														TimerActionSakuseiActivity.this, 
														TimePickListner,
														hh, mm, true );
				timeDialog.show();
			}
		});
		moveFolderId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				dispMoveFolderDialog();
			}
		});
		Button cancelId = (Button)findViewById( R.id.id03_btn_cancel );
		cancelId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// Nothing is written to the database on cancel.
				setResult( RESULT_CANCELED );
				finish();
			}
		});
		Button okId = (Button)findViewById( R.id.id03_btn_ok );
		okId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// DBにタイマーアクション情報の追加
				// On a date or time that does not parse nothing is written and the screen stays open.
				if ( !addLimitOverAction() ) return;
				setResult( RESULT_OK );
				finish();
			}
		});
		
		// アクションセレクトボックスを選んだ時のイベント処理
		_spinnerAction.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{
			// Position 0 is the alert, 1 the color-label change and 2 the folder move, in the
			// order createSpinnerActionTime adds them.
			public void onItemSelected( 
						AdapterView<?> parent, View view, int position, long id ) {
				// 選択位置により表示レイアウトの制御を行う
				LinearLayout idLayoutColorLabel = (LinearLayout)findViewById( R.id.id03_layout_color_label );
				LinearLayout idLayoutMoveFolder = (LinearLayout)findViewById( R.id.id03_layout_move_folder );

				Spinner spinner = (Spinner) parent;
				switch ( spinner.getSelectedItemPosition() ) {
				case 0:
					// INVISIBLE rather than GONE, so the hidden rows keep their space and the
					// layout does not shift when the choice changes.
					idLayoutColorLabel.setVisibility( View.INVISIBLE );
					idLayoutMoveFolder.setVisibility( View.INVISIBLE );
					break;
				case 1:
					idLayoutColorLabel.setVisibility( View.VISIBLE );
					idLayoutMoveFolder.setVisibility( View.INVISIBLE );
					break;
				case 2:
					idLayoutColorLabel.setVisibility( View.INVISIBLE );
					idLayoutMoveFolder.setVisibility( View.VISIBLE );
					break;
				}
			}
			public void onNothingSelected( AdapterView<?> parent ) { 
			}
		});

		//　初期表示日は現在日
		setActionDate( new Date() );
		// 初期表示アクションは期限アラート
		_spinnerAction.setSelection( 0 );
		// 初期ラベルカラーは「無し」
		_spinnerColorLabel.setSelection( 8 );
		return;
	}

	//---------------------------
	// DatePickerダイアログの「OK」処理
	//---------------------------
	DatePickerDialog.OnDateSetListener DatePickListner
		= new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet( 	DatePicker dpView,
				int		intYear,
				int		intMonthOfYear,
				int		intDayOfMonth ) {
			// 選択された日付を0埋めのYYYY/MM/DD形式で表示
			DecimalFormat exFormat00   = new DecimalFormat("00");
			DecimalFormat exFormat0000 = new DecimalFormat("0000");
			// The year is padded to four digits, a month index of 0 is written as "01" and a day
			// of 5 as "05", so the text matches the yyyy/MM/dd pattern parsed on OK.
			String dispDate =  exFormat0000.format( intYear );
			dispDate += "/" + exFormat00.format( intMonthOfYear + 1 ); // intMonthOfYearは0base
			dispDate += "/" + exFormat00.format( intDayOfMonth );

			_editActionDate.setText( dispDate );
			
			return;
		}
	};
	/**
	 * Writes the picked time back as HH:mm, for example hour 9 and minute 5 become "09:05"; the
	 * date field is left as it is.
	 */
	private TimePickerDialog.OnTimeSetListener TimePickListner = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {
			// 選択された時刻を0埋めのhh:mm形式で表示
			DecimalFormat exFormat00   = new DecimalFormat("00");
			String dispTime =  exFormat00.format( hourOfDay );
			dispTime += ":" + exFormat00.format( minute );

			_editActionTime.setText( dispTime );

			return;
		}
	};

	//---------------------------
	// アクション・時刻の日付をSetする
	//---------------------------
	private void setActionDate( Date date ) {
		// 現在日付をtextに設定
		String pattern = "yyyy/MM/dd";
		// SimpleDateFormat without a locale uses the device's default locale; this pattern gives
		// the same text the date picker writes.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String strActionDate = sdf.format( date );
		_editActionDate.setText( strActionDate );

		// 現在時刻をtextに設定
		pattern = "HH:mm";
		sdf = new SimpleDateFormat(pattern);
		String strActionTime = sdf.format( date );
		_editActionTime.setText( strActionTime );
		return;
	}

	//---------------------------
	// アクションが行われる日付を返す
	//---------------------------
	private Date getActionDate() {
		// EditText から　アクション日と時刻の取得
		String limitDate = _editActionDate.getText().toString();
		// The fields are joined as "date time:00", the same string addLimitOverAction builds, and
		// the resulting Date seeds both picker dialogs.
		String limitTime = _editActionTime.getText().toString();
		
		// 文字列をDate変数に変換
		Date actionDate = 
				Util.convStringToDate( limitDate + " " + limitTime + ":00" );
		
		return actionDate;
	}
	
	//---------------------------
	// アクション種別スピナーコントロールに文字列を設定
	//---------------------------
	private void createSpinnerActionTime() {
		// ArrayAdapterオブジェクトに選択項目を設定
		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(  this,
										android.R.layout.simple_spinner_item );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		// The order of these three adds defines the positions that the selection listener and
		// addLimitOverAction switch on.
		adapter.add( getString( R.string.s03_spn_action_alert ) );
		adapter.add( getString( R.string.s03_spn_action_change_color_label ) );
		adapter.add( getString( R.string.s03_spn_action_move_folder ) );
		_spinnerAction.setAdapter( adapter );
		
		return;
	}
	
	//---------------------------
	// カラーラベルスピナーコントロールに文字列を設定
	//---------------------------
	private void createSpinnerColorLabel() {
		// ArrayAdapterオブジェクトに選択項目を設定
		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(  this,
										android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		adapter.add( getString( R.string.s71_color_label_red ) );
		adapter.add( getString( R.string.s71_color_label_orange ) );
		adapter.add( getString( R.string.s71_color_label_yellow ) );
		adapter.add( getString( R.string.s71_color_label_green ) );
		adapter.add( getString( R.string.s71_color_label_blue ) );
		adapter.add( getString( R.string.s71_color_label_purple ) );
		adapter.add( getString( R.string.s71_color_label_pink ) );
		adapter.add( getString( R.string.s71_color_label_black ) );
		// Added last, so it sits at index 8, which onCreate selects by default; each label is
		// stored as its index in this list, 0 for red through 8 for none.
		adapter.add( getString( R.string.s71_color_label_none ) );
		_spinnerColorLabel.setAdapter( adapter );
		
		return;
	}

	//---------------------------
	// 選択されたコマンドをＤＢに登録
	//---------------------------
	private boolean addLimitOverAction() {

		// 選択されたアクション種別の識別値
		int actionType = ActionType.ALERT;
		// Any position outside 0 to 2 keeps the ALERT default set above.
		int position = _spinnerAction.getSelectedItemPosition();
		switch ( position ) {
		case 0: actionType = ActionType.ALERT; break;	// アラート
		case 1: actionType = ActionType.CHANGE_COLOR_LABEL; break;	// カラーラベル変更
		case 2: actionType = ActionType.MOVE_FOLDER; break;	// フォルダ移動
		}

		// 選択されたカラーラベルの識別値
		int actionColorLabel = _spinnerColorLabel.getSelectedItemPosition();
		
		// 選択されたフォルダアイテムのID
		int actionItemId = _moveToFolderitem.getId();

		// EditTextの終了日と時刻からDateに変換
		String date = _editActionDate.getText().toString();
		String time = _editActionTime.getText().toString();
		String datetime = date + " " + time + ":00";
		Date actionDate = null;
		try {
			// DateFormat is lenient by default, so out-of-range parts such as minute 75 roll over
			// into the next hour instead of failing; only text that does not fit the pattern
			// throws.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			actionDate = df.parse( datetime );
		} catch (ParseException e) {
			// On failure both fields are cleared and false is returned, so the OK handler keeps
			// the screen open and nothing is inserted.
			e.printStackTrace();
			
			// 指定された終了日、時間に不正がある場合の対応
			_editActionDate.setText( "" );
			_editActionTime.setText( "" );
			return false;
		}
		
		// DBにタイマーアクションを追加
		_dbAccess.createTimerAction( _item.getId(), actionDate, 
				actionType, ActionStatus.WAITING, actionColorLabel, actionItemId );
		
		// AlermManagerにアクション時刻を設定
		TimerActionManager timerActionMan = new TimerActionManager( this );
		// Reached only after the insert, and only when parsing succeeded.
		timerActionMan.setTimerActionAlarm();
		return true;
	}
	
	//---------------------------
	// フォルダ移動先選択ダイアログ
	//---------------------------
	private void dispMoveFolderDialog() {
		// フォルダとルートの全アイテムが入ったリストを作成
		final ArrayList<Item> list = new ArrayList<Item>();
		// Fills the list in place; its order sets both the dialog entries and the index passed
		// back as which.
		_dbAccess.getItems_ItemTypeIsFolderAndRoot( list );

		// リストで取得した内容をダイアル表示用配列に変換
		String[] str_items = new String[ list.size() ];
		// str_items[i] is the name of list.get(i), so the clicked index maps straight back to its
		// Item.
		for ( int i = 0; i < list.size(); i++ ) {
			str_items[ i ] = list.get( i ).getItemName();
		}

		// フォルダ選択ダイアログの表示
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder
		.setTitle( getString( R.string.s03_text_btn_move_folder) )
		.setItems( str_items, 
				   new DialogInterface.OnClickListener(){
						public void onClick( DialogInterface dialog, int which ) {
							// 選択されたitemをメンバにセット
							_moveToFolderitem = list.get( which );

							// 移動先フォルダボタンのフォルダ名を選択状態に更新
							Button moveFolderId = 
								(Button)findViewById( R.id.id03_btn_move_folder );
							// Keeps the button label in step with _moveToFolderitem, the value
							// saved when OK is pressed.
							moveFolderId.setText( _moveToFolderitem.getItemName() );
						}
				   }
		).show();

		return;
	}
}
