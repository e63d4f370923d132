/*
 * Builds a two-tab settings screen that loads the current application settings from an AppSetting
 * object into spinners, check boxes and numeric text fields, lets the user change them, and writes
 * them back only when an OK button is pressed. onCreate inflates the layout, looks up every
 * widget, fills each one through a setup method, and wires the buttons. saveSetting then runs a
 * matching save method per widget, so each setup/save pair has to agree on the same mapping. The
 * debug toggle and the account choice are the exceptions: they write to AppSetting immediately,
 * whichever way the screen is later closed.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.LicenseChecker;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.DateFormat;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteDefaultAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * TabActivity whose widget fields are filled once in onCreate; every setup and save method assumes
 * those lookups have already run.
 */
public class AppSettingActivity extends TabActivity {
	Spinner		_spinnerAppColor;
	Spinner		_spinnerNoteColor;
	Spinner		_spinnerNoteDefaultAction;	
	CheckBox	_checkZentaiLock;
	CheckBox	_checkBackupCreate;
	CheckBox	_checkBackupDelete;
	EditText	_editEditTextSize;	
	EditText	_editPreviewTextSize;
	EditText	_editBackupCount;
	Spinner		_spinnerNewItemPositon;
	Spinner		_spinnerDateFormat;
	
	/**
	 * Single settings object shared by all setup and save methods; created in onCreate before any
	 * of them is called.
	 */
	AppSetting	_appSetting;
	/**
	 * Holds what inflate returns with attach set to true, which is the tab content container
	 * rather than the inflated layout's own root; findViewById on it still reaches every widget in
	 * the layout.
	 */
	View		_convertView;
	/**
	 * Counts taps on the account heading label for the lifetime of this activity; it is never
	 * reset, so the toggle fires on taps 5, 10, 15 and so on.
	 */
	int _debugCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run first so the TabHost exists when getTabHost is called below.
		super.onCreate(savedInstanceState);
		
        //==========================================================
        //  Layoutのタブの設定
        //==========================================================
		TabHost tabHost = getTabHost();
        // The layout is inflated into the tab content view before the tabs are added, because
        // setContent with a view id looks that view up inside this container.
        _convertView = LayoutInflater.from(this).inflate(R.layout.app_setting_activity, tabHost.getTabContentView(), true);
        // First tab shows the inflated section with id id17_layout_tab1; the second tab below
        // shows id17_layout_tab2.
        tabHost.addTab(tabHost.newTabSpec("tab1")
        	    .setIndicator(getString(R.string.s17_layout_tab1), getResources().getDrawable(android.R.drawable.ic_menu_preferences))
        	    .setContent(R.id.id17_layout_tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2")
        	    .setIndicator(getString(R.string.s17_layout_tab2), getResources().getDrawable(android.R.drawable.ic_menu_manage))
        	    .setContent(R.id.id17_layout_tab2));
        
        //======================================
        //  変数初期化
        //====================================== 
		_appSetting                = new AppSetting(this);
		
		// The widget lookups must come before the setup calls, which read these fields without
		// null checks.
		_spinnerAppColor = (Spinner)_convertView.findViewById(R.id.id17_sppiner_app_color);
		_spinnerNoteColor = (Spinner)_convertView.findViewById(R.id.id17_sppiner_note_color);
		_spinnerNoteDefaultAction = (Spinner)_convertView.findViewById(R.id.id17_sppiner_note_default_action);
		_spinnerNewItemPositon = (Spinner)_convertView.findViewById(R.id.id17_sppiner_new_item_position);
		_spinnerDateFormat = (Spinner)_convertView.findViewById(R.id.id17_sppiner_date_format);
		_checkZentaiLock = (CheckBox)_convertView.findViewById(R.id.id17_check_zentai_lock);
		_checkBackupCreate = (CheckBox)_convertView.findViewById(R.id.id17_check_auto_enable_backup_create);
		_checkBackupDelete = (CheckBox)_convertView.findViewById(R.id.id17_check_auto_enable_backup_delete);
		_editEditTextSize = (EditText)_convertView.findViewById(R.id.id17_edit_edit_text_size);
		_editPreviewTextSize = (EditText)_convertView.findViewById(R.id.id17_edit_preview_text_size);
		_editBackupCount = (EditText)_convertView.findViewById(R.id.id17_edit_auto_backup_count);
		
		//======================================
		// 各項目の設定値をセット
		//======================================
		setupLayout();
		// Each setup method reads one value from _appSetting and puts it on its widget;
		// setupLayout first hides the backup section for non-upgrade licences.
		setupSpinnerAppColor();
		setupSpinnerNoteColor();
		setupSpinnerNoteDefaultAction();
		setupSpinnerNewItemPosition();
		setupSpinnerDateFormat();
		setupCheckZentaiLock();
		setupCheckAutoBackupCreate();
		setupCheckAutoBackupDelete();
		setupEditEditTextSize();
		setupEditPreviewTextSize();
		setupEditBackupCount();
		
		//======================================
        // キャンセルボタン
        //======================================
		Button btnCancelEdit = (Button)_convertView.findViewById(R.id.id17_btn_cancel_1);

		// ボタンイベント
		btnCancelEdit.setOnClickListener(new View.OnClickListener() {
	    	// Cancel sets RESULT_CANCELED and closes without calling saveSetting, so values typed
	    	// into fields or dialogs are dropped.
	    	@Override
	    	public void onClick(View v) {
	    		AppSettingActivity.this.setResult(RESULT_CANCELED);
	    		finish();
	    	}
	    });
		
		//======================================
        // OKボタン
        //======================================
		Button btnOkEdit = (Button)_convertView.findViewById(R.id.id17_btn_ok_1);

		// ボタンイベント
		btnOkEdit.setOnClickListener(new View.OnClickListener() {
	    	// OK saves every widget value before setting RESULT_OK, so the caller sees the new
	    	// settings when it handles the result.
	    	@Override
	    	public void onClick(View v) {
	    		AppSettingActivity.this.saveSetting();
	    		AppSettingActivity.this.setResult(RESULT_OK);
	    		finish();
	    	}
	    });
		
		//======================================
        // キャンセルボタン
        //======================================
		Button btnCancelEdit2 = (Button)_convertView.findViewById(R.id.id17_btn_cancel_2);

		// ボタンイベント
		btnCancelEdit2.setOnClickListener(new View.OnClickListener() {
	    	// Second cancel button, presumably on the other tab, with the same behaviour as the
	    	// first.
	    	@Override
	    	public void onClick(View v) {
	    		AppSettingActivity.this.setResult(RESULT_CANCELED);
	    		finish();
	    	}
	    });
		
		//======================================
        // OKボタン
        //======================================
		Button btnOkEdit2 = (Button)_convertView.findViewById(R.id.id17_btn_ok_2);

		// ボタンイベント
		btnOkEdit2.setOnClickListener(new View.OnClickListener() {
	    	// Second OK button, saving and returning RESULT_OK exactly like the first.
	    	@Override
	    	public void onClick(View v) {
	    		AppSettingActivity.this.saveSetting();
	    		AppSettingActivity.this.setResult(RESULT_OK);
	    		finish();
	    	}
	    });
		
		//======================================
        // ユーザテキスト設定
        //======================================
        Button btnUserText = (Button)_convertView.findViewById(R.id.id17_btn_user_text);
 
		// ボタンイベント
        btnUserText.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// [ユーザテキスト] 設定画面を開く
	    		dispUserTextSettingActivity();
	    	}
	        
	    });
        
		//======================================
        // 選択Googleアカウント設定
        //======================================
        Button btnSelectGoogleAccount = (Button)_convertView.findViewById(R.id.id17_btn_google_account);
 
		// ボタンイベント
        btnSelectGoogleAccount.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// アカウントの選択ダイアログ
	    		dispSelectAccountDlg();
	    	}
	        
	    });
        
        //======================================
        // パスワードの設定
        //======================================
        Button btnPasswordSetting = (Button)_convertView.findViewById(R.id.id17_btn_password_setting);
 
		// ボタンイベント
        btnPasswordSetting.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// [パスワード] 設定画面を開く
	    		dispPasswordSettingActivity();
	    	}
	        
	    });
        
        //======================================
        // 編集時のテキストサイズの設定
        //======================================
        Button btnEditTextSize = (Button)_convertView.findViewById(R.id.id17_btn_edit_text_size);
 
		// ボタンイベント
        btnEditTextSize.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// Edit用テキストサイズ設定ダイアログを開く
	    		dispEditTextSizeDialog();
	    	}
	        
	    });
        
        //======================================
        // ノートツールバー設定
        //======================================
        Button btnNoteTtoolbarSettng = (Button)_convertView.findViewById(R.id.id17_btn_note_toolbar);
 
		// ボタンイベント
        btnNoteTtoolbarSettng.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// [ノートツールバー] 設定画面を開く
	    		dispNoteToolbarSettingActivity();
	    	}
	        
	    });
        
        //======================================
        // プレビュー時のテキストサイズの設定
        //======================================
        Button btnPreviewTextSize = (Button)_convertView.findViewById(R.id.id17_btn_preview_text_size);
 
		// ボタンイベント
        btnPreviewTextSize.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// Preview用テキストサイズ設定ダイアログを開く
	    		dispPreviewTextSizeDialog();
	    	}
	        
	    });
        
        //======================================
        // 自動世代数の設定
        //======================================
        Button btnGenerationCount = (Button)_convertView.findViewById(R.id.id17_btn_auto_backup_count);
 
		// ボタンイベント
        btnGenerationCount.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		
	    		// バックアップ生成数設定ダイアログを開く
	    		dispBackupCountDialog();
	    	}
	        
	    });
        
        //======================================
        // 5回タップごとにデバッグ設定を切り替える
        //======================================       

        TextView googleAccountSetting = (TextView)_convertView.findViewById(R.id.id17_text_google_account_setting);
		
		// ボタンイベント
		googleAccountSetting.setOnClickListener(new View.OnClickListener() {
	    	// Every fifth tap flips the debug flag between 0 and 1 and writes it to _appSetting at
	    	// once; this bypasses saveSetting, so a later Cancel does not undo it.
	    	@Override
	    	public void onClick(View v) {
	    		// Example: the fifth tap makes the count 5, 5 % 5 is 0 and the flag flips; taps
	    		// six to nine do nothing.
	    		_debugCount += 1;
	    		if(_debugCount % 5 == 0) {
		    		// Any stored value other than 0 is treated as enabled and is switched to 0.
		    		if(_appSetting.getEnableDebug() == 0) {
		    			_appSetting.setEnableDebug(1);
		    			Toast.makeText(AppSettingActivity.this, "EnableDebug FALSE => TRUE", Toast.LENGTH_SHORT).show();
		    		} else {
		    			_appSetting.setEnableDebug(0);
		    			Toast.makeText(AppSettingActivity.this, "EnableDebug TRUE => FALSE", Toast.LENGTH_SHORT).show();
		    		}
	    		}
	    	}
	    });
	}
	
	/**
	 * 
	 * ライセンス状況によるレイアウトの設定
	 * アップグレード以外の場合、バックアップ関連を非表示にする
	 * 
	 */
	private void setupLayout() {
		// アップグレードライセンスのみの処理 =================//
		if(LicenseChecker.isEnableUpgradeLicense(this) == true) {
			// バックアップ関連を表示する
			findViewById(R.id.id17_layout_backup_setting).setVisibility(View.VISIBLE);
		} else {
			// バックアップ関連を隠す
			findViewById(R.id.id17_layout_backup_setting).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * アプリカラースピナーの設定
	 * 
	 */
	private void setupSpinnerAppColor() {
		// The order of these seven entries sets the index each colour is saved under, because
		// saveSpinnerAppColor stores the selected position directly.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_black));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_orange));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_red));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_pink));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_green));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_purple));
		spinAdapter.add(this.getString(R.string.s17_spn_app_color_blue));
		_spinnerAppColor.setAdapter(spinAdapter);
		
		// A stored colour that matches no case leaves the spinner on its default first entry.
		switch (_appSetting.getAppColor()){
		case AppColor.BLACK:
			_spinnerAppColor.setSelection(0);
			break;
		case AppColor.ORANGE:
			_spinnerAppColor.setSelection(1);
			break;
		case AppColor.RED:
			_spinnerAppColor.setSelection(2);
			break;
		case AppColor.PINK:
			_spinnerAppColor.setSelection(3);
			break;
		case AppColor.GREEN:
			_spinnerAppColor.setSelection(4);
			break;
		case AppColor.PURPLE:
			_spinnerAppColor.setSelection(5);
			break;
		case AppColor.BLUE:
			_spinnerAppColor.setSelection(6);
			break;
		}
	}
	
	/**
	 * 
	 * メモ背景カラースピナーの設定
	 * 
	 */
	private void setupSpinnerNoteColor() {
		// The free licence gets only the first four patterns; the upgrade licence gets all seven
		// in the same order, so shared entries keep the same index.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Free版の場合、一部の色は選択させない
		if(LicenseChecker.isEnableUpgradeLicense(this) == false) {
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_01));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_02));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_03));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_04));
		
		// Free以外の場合
		} else {
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_01));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_02));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_03));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_04));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_05));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_06));
			spinAdapter.add(this.getString(R.string.s17_spn_note_color_pattern_07));
		}
		_spinnerNoteColor.setAdapter(spinAdapter);
		
		// A colour that this version doesn't list leaves the first entry selected.
		int noteColor = _appSetting.getNoteColor();
		// The stored value is treated as an index and compared with the number of entries.
		// Example: with the free list of four entries and a stored 5, 5 < 4 fails and the
		// PATTERN_01 case selects position 0; pressing OK then saves 0 over the old value.
		switch (noteColor < spinAdapter.getCount() ? noteColor : NoteColor.PATTERN_01){
		case NoteColor.PATTERN_01:
			_spinnerNoteColor.setSelection(0);
			break;
		case NoteColor.PATTERN_02:
			_spinnerNoteColor.setSelection(1);
			break;
		case NoteColor.PATTERN_03:
			_spinnerNoteColor.setSelection(2);
			break;
		case NoteColor.PATTERN_04:
			_spinnerNoteColor.setSelection(3);
			break;
		case NoteColor.PATTERN_05:
			_spinnerNoteColor.setSelection(4);
			break;			
		case NoteColor.PATTERN_06:
			_spinnerNoteColor.setSelection(5);
			break;
		case NoteColor.PATTERN_07:
			_spinnerNoteColor.setSelection(6);
			break;			
		}
	}
	
	/**
	 * ノートデフォルト操作スピナーの設定
	 * 
	 */
	private void setupSpinnerNoteDefaultAction() {
		// Entry order must match the positions used in the switch below, because the save step
		// stores the position itself.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinAdapter.add(this.getString(R.string.s17_spn_note_default_action_edit));
		spinAdapter.add(this.getString(R.string.s17_spn_note_default_action_preview));

		_spinnerNoteDefaultAction.setAdapter(spinAdapter);
		
		// Stored EDIT selects position 0 and PREVIEW selects position 1; any other value leaves
		// the default first entry.
		switch (_appSetting.getNoteDefaultActtion()){
		case NoteDefaultAction.EDIT:
			_spinnerNoteDefaultAction.setSelection(0);
			break;
		case NoteDefaultAction.PREVIEW:
			_spinnerNoteDefaultAction.setSelection(1);
			break;
		}
	}
	
	/**
	 * 追加配置スピナーの設定
	 * 
	 */
	private void setupSpinnerNewItemPosition() {
		// Top is position 0 and bottom is position 1, and saveSpinnerNewItemPosition writes that
		// position back.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinAdapter.add(this.getString(R.string.s17_spn_new_item_position_top));
		spinAdapter.add(this.getString(R.string.s17_spn_new_item_position_bottom));

		_spinnerNewItemPositon.setAdapter(spinAdapter);
		
		switch (_appSetting.getNewItemPosition()){
		case NewItemPosition.TOP:
			_spinnerNewItemPositon.setSelection(0);
			break;
		case NewItemPosition.BOTTOM:
			_spinnerNewItemPositon.setSelection(1);
			break;
		}
	}
	
	/**
	 * 日付フォーマットスピナーの設定
	 * 
	 */
	private void setupSpinnerDateFormat() {
		// Two date formats; their positions 0 and 1 are what saveSpinnerDateFormat stores.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinAdapter.add(this.getString(R.string.s17_spn_date_format_01));
		spinAdapter.add(this.getString(R.string.s17_spn_date_format_02));


		_spinnerDateFormat.setAdapter(spinAdapter);
		
		// An unmatched stored format leaves the spinner on the first entry.
		switch (_appSetting.getDateFormat()){
		case DateFormat.YYYYMMDD:
			_spinnerDateFormat.setSelection(0);
			break;
		case DateFormat.MMDDYYYY:
			_spinnerDateFormat.setSelection(1);
			break;
		}
	}
	
	/**
	 * 全体ロックチェックボックスの設定
	 * 
	 */
	private void setupCheckZentaiLock() {
		// Only a TRUE value changes the box; otherwise it keeps whatever state the layout gives
		// it.
		if(_appSetting.getZentaiLock() == Enable.TRUE) {
			_checkZentaiLock.setChecked(true);
		}
	}
	
	/**
	 * 自動バックアップチェックボックスの設定
	 * 
	 */
	private void setupCheckAutoBackupCreate() {
		// Sets the box only when auto backup creation is stored as TRUE; otherwise the layout's
		// state stands.
		if(_appSetting.getEnableAutoBackupCreate() == Enable.TRUE) {
			_checkBackupCreate.setChecked(true);
		}
	}
	
	/**
	 * 自動バックアップ削除チェックボックスの設定
	 * 
	 */
	private void setupCheckAutoBackupDelete() {
		// Sets the box only when auto backup deletion is stored as TRUE; otherwise the layout's
		// state stands.
		if(_appSetting.getEnableAutoBackupDelete() == Enable.TRUE) {
			_checkBackupDelete.setChecked(true);
		}
	}
	
	/**
	 * Edit用テキストサイズの項目の設定
	 * 
	 */
	private void setupEditEditTextSize() {
		// The field is shown as plain decimal text; saveEditEditTextSize parses it back and
		// applies the 8 to 30 range.
		_editEditTextSize.setText(Integer.toString(_appSetting.getEditTextSize()));
	}
	
	/**
	 * Preview用テキストサイズの項目の設定
	 * 
	 */
	private void setupEditPreviewTextSize() {
		// Same text round trip as the edit size; the preview size is checked against the same 8 to
		// 30 range when saved.
		_editPreviewTextSize.setText(Integer.toString(_appSetting.getPreviewTextSize()));
	}
	
	/**
	 * 自動バックアップ生成数の項目の設定
	 * 
	 */
	private void setupEditBackupCount() {
		// Shows the stored backup count as text; saveEditBackupCount accepts only values of zero
		// or more.
		_editBackupCount.setText(Integer.toString(_appSetting.getBackupDataCount()));
	}
	
	/**
	 * Edit用テキストサイズの設定ダイアログ
	 * 
	 */
	private void dispEditTextSizeDialog() {
		// A throwaway numeric input is built each time the dialog opens; it is seeded from the
		// on-screen field, not from _appSetting, so earlier unsaved edits carry over.
		final EditText edtInput = new EditText(this);
		
		// 入力形式を数字のみ許可
		edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// 初期値をセットする
		edtInput.setText(_editEditTextSize.getText().toString());
		
		// OK only copies the text back into the screen field; nothing reaches _appSetting until
		// the activity's own OK runs saveSetting.
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s17_dlg_edit_text_size_title))
		.setMessage(getString(R.string.s17_dlg_edit_text_size_message))
		.setView(edtInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				_editEditTextSize.setText(edtInput.getText().toString());
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){}
		})
		.show();
	}
	
	/**
	 * Preview用テキストサイズの設定ダイアログ
	 * 
	 */
	private void dispPreviewTextSizeDialog() {
		// Preview dialog input, seeded from the current preview field so the dialog opens with the
		// value last shown.
		final EditText edtInput = new EditText(this);
		
		// 入力形式を数字のみ許可
		edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// 初期値をセットする
		edtInput.setText(_editPreviewTextSize.getText().toString());
		
		// Confirming copies the typed text into the preview field; range checking waits until
		// saveEditPreviewTextSize.
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s17_dlg_preview_text_size_title))
		.setMessage(getString(R.string.s17_dlg_preview_text_size_message))
		.setView(edtInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				_editPreviewTextSize.setText(edtInput.getText().toString());
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){}
		})
		.show();
	}
	
	/**
	 * 自動バックアップ生成数設定ダイアログ
	 * 
	 */
	private void dispBackupCountDialog() {
		// Backup count dialog input, restricted to numeric entry and seeded from the current count
		// field.
		final EditText edtInput = new EditText(this);
		
		// 入力形式を数字のみ許可
		edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// 初期値をセットする
		edtInput.setText(_editBackupCount.getText().toString());
		
		// Confirming only updates the on-screen count; the negative button discards the typed
		// value.
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.s17_dlg_auto_backup_count_title))
		.setMessage(getString(R.string.s17_text_auto_backup_count))
		.setView(edtInput)
		.setPositiveButton("OK", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				_editBackupCount.setText(edtInput.getText().toString());
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener (){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){}
		})
		.show();
	}
	
	/**
	 * 設定状態の保存
	 * 
	 */
	private void saveSetting() {
		// Each value is written separately, so a text field that fails to parse or is out of range
		// is skipped while the other settings are still saved.
		saveSpinnerAppColor();
		saveSpinnerNoteColor();
		saveSpinnerNoteDefaultAction();
		saveSpinnerNewItemPosition();
		saveSpinnerDateFormat();
		
		saveCheckZentaiLock();
		saveCheckAutoBackupCreate();
		saveCheckAutoBackupDelete();

		saveEditEditTextSize();
		saveEditPreviewTextSize();
		saveEditBackupCount();
	}
	
	/**
	 * アプリカラーの保存
	 * 
	 */
	private void saveSpinnerAppColor() {
		// The spinner position is stored as the colour value, relying on the entry order in
		// setupSpinnerAppColor.
		int value = _spinnerAppColor.getSelectedItemPosition();
		_appSetting.setAppColor(value);
	}
	
	/**
	 * メモ背景カラーの保存
	 * 
	 */
	private void saveSpinnerNoteColor() {
		// Stores the position; with the free list this is always 0 to 3, so higher patterns cannot
		// be chosen without the upgrade licence.
		int value = _spinnerNoteColor.getSelectedItemPosition();
		_appSetting.setNoteColor(value);
	}
	
	/**
	 * ノートデフォルト操作の保存
	 * 
	 */
	private void saveSpinnerNoteDefaultAction() {
		// Position 0 or 1 from the two-entry list is stored as the default action.
		int value = _spinnerNoteDefaultAction.getSelectedItemPosition();
		_appSetting.setNoteDefaultActtion(value);
	}
	
	/**
	 * 新規追加位置の保存
	 * 
	 */
	private void saveSpinnerNewItemPosition() {
		// Stores 0 for top or 1 for bottom, in the order of setupSpinnerNewItemPosition.
		int value = _spinnerNewItemPositon.getSelectedItemPosition();
		_appSetting.setNewItemPosition(value);
	}
	
	/**
	 * 日付フォーマットの保存
	 * 
	 */
	private void saveSpinnerDateFormat() {
		// Stores the position in the two-entry date format list.
		int value = _spinnerDateFormat.getSelectedItemPosition();
		_appSetting.setDateFormat(value);
	}
	
	/**
	 * 全体ロックチェックボックスの保存
	 * 
	 */
	private void saveCheckZentaiLock() {
		// The check box state maps directly to Enable.TRUE or Enable.FALSE, so the setting is
		// always written, including when unchanged.
		if(_checkZentaiLock.isChecked() == true) {
			_appSetting.setZentaiLock(Enable.TRUE);
		} else {
			_appSetting.setZentaiLock(Enable.FALSE);
		}
	}
	
	/**
	 * 自動バックアップチェックボックスの保存
	 * 
	 */
	private void saveCheckAutoBackupCreate() {
		// Written even when the backup section is hidden for non-upgrade licences, since the box
		// still exists in the layout.
		if(_checkBackupCreate.isChecked() == true) {
			_appSetting.setEnableAutoBackupCreate(Enable.TRUE);
		} else {
			_appSetting.setEnableAutoBackupCreate(Enable.FALSE);
		}
	}
	
	/**
	 * 自動バックアップ削除チェックボックスの保存
	 * 
	 */
	private void saveCheckAutoBackupDelete() {
		// Like the create flag, this is saved whether or not the backup section is visible.
		if(_checkBackupDelete.isChecked() == true) {
			_appSetting.setEnableAutoBackupDelete(Enable.TRUE);
		} else {
			_appSetting.setEnableAutoBackupDelete(Enable.FALSE);
		}
	}
	
	/**
	 * Edit用テキストサイズの保存
	 * 
	 */
	private void saveEditEditTextSize() {
		// Empty text or a number too large for an int throws NumberFormatException, which is
		// ignored, leaving the stored size unchanged.
		try {
			int size = Integer.parseInt(_editEditTextSize.getText().toString());
			// Inclusive range: 8 and 30 are saved; 7 or 31 is silently ignored, leaving the
			// previous size.
			if(8 <= size && size <= 30) {
				_appSetting.setEditTextSize(size);
			}
		} catch (NumberFormatException e) {
			// NOP
		}
	}
	
	/**
	 * Preview用テキストサイズの保存
	 * 
	 */
	private void saveEditPreviewTextSize() {
		// Parse failures are swallowed, so the stored preview size stays as it was.
		try {
			int size = Integer.parseInt(_editPreviewTextSize.getText().toString());
			// Example: "12" is saved, "40" is not, and the screen gives no message in either case.
			if(8 <= size && size <= 30) {
				_appSetting.setPreviewTextSize(size);
			}
		} catch (NumberFormatException e) {
			// NOP
		}
	}

	
	/**
	 * 自動バックアップ生成数の保存
	 * 
	 */
	private void saveEditBackupCount() {
		// Unparsable text leaves the stored backup count unchanged.
		try {
			int count = Integer.parseInt(_editBackupCount.getText().toString());
			// Zero is accepted; negative values are ignored.
			if(count >= 0) {
				_appSetting.setBackupDataCount(count);
			}
		} catch (NumberFormatException e) {
			// NOP
		}
	}

	/**
	 * パスワード設定画面の起動
	 * 
	 */
	private void dispPasswordSettingActivity() {
		// Opens the password screen without waiting for a result; nothing there is tied to this
		// screen's OK or Cancel.
		Intent intent = new Intent(this, PasswordSettingActivity.class);
		startActivity(intent);
	}
	
	/**
	 * ノートツールバー設定画面の起動
	 * 
	 */
	private void dispNoteToolbarSettingActivity() {
		// Starts the toolbar settings screen as a separate activity; this screen's state is
		// unaffected.
		Intent intent = new Intent(this, NoteToolbarSettingActivity.class);
		startActivity(intent);
	}
	
	/**
	 * ユーザテキスト設定画面の起動
	 * 
	 */
	private void dispUserTextSettingActivity() {
		// Starts the user text settings screen with no result expected back.
		Intent intent = new Intent(this, UserTextSettingActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 選択Googleアカウントダイアログ
	 * 
	 */
	private void dispSelectAccountDlg(){
		// Lists the accounts of type "com.google"; with none, the dialog shows an empty list and
		// nothing can be chosen.
		AccountManager am = AccountManager.get(this);
		Account[] ac = am.getAccountsByType("com.google");
		// Names are copied in array order, so list position i is the account at ac[i].
		String[] str_items = new String[ac.length];
		for(int i = 0; i < ac.length; i++){
			Account account = ac[i];
			str_items[i] = account.name;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.s01_dlg_ope_title));
		// The chosen list index is stored rather than the account name, so the choice depends on
		// the account order reported when the dialog opens.
		dlg.setItems(str_items, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// Written immediately, like the debug flag, so Cancel on this screen does not
				// revert the account choice.
				_appSetting.setAccountIndex(which);
				// メッセージ：変更しました
				Util.showMessageBox(AppSettingActivity.this, AppSettingActivity.this.getString(R.string.s73_dlg_title_confirm), AppSettingActivity.this.getString(R.string.s17_dlg_message_google_account));
			}
		});
		// The dialog is not modal to the rest of the flow; the confirmation message appears only
		// after an item is tapped.
		dlg.show(); 
	}
}
