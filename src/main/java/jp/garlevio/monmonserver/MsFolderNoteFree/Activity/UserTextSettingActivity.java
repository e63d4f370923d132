/*
 * Lets the user view, add and delete a list of user texts kept as one CSV record in AppSetting.
 * createListView reads the stored record, shows one row per column, and on a row tap offers
 * Delete, which removes that column, saves the record and rebuilds the list. The add dialog reads
 * the stored record afresh, appends the typed text, saves it and rebuilds the list the same way.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.CSVRecord;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

// -----------------------------------------------------------------------------
// ユーザーテキストの設定画面のクラス
// -----------------------------------------------------------------------------
public class UserTextSettingActivity  extends Activity {
	/**
	 * Created in onCreate before createListView, which reads and writes the user text through it.
	 */
	AppSetting _appSetting;

	//---------------------------
	// プロセス開始時の処理
	//---------------------------
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.user_text_setting_activity );
		
		// AppSetting生成
		_appSetting = new AppSetting( this );

		// リストビュー作成
		createListView();
		
		Button returnId = (Button)findViewById( R.id.id13_btn_return );
		returnId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				finish();
			}
		});
		Button addId = (Button)findViewById( R.id.id13_btn_add );
		addId.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				dispUserTextInputDialog();
			}
		});
	}
	
	//---------------------------
	// リストビュー作成
	//---------------------------
	public void createListView() {
		// AppSettingから登録済みのユーザー入力テキストを取得
		final CSVRecord	csvRecord = new CSVRecord();
		// Each call parses a new record from the stored text, so the list shows what was last
		// saved.
		String user_text = _appSetting.getUserText();
		csvRecord.SetRecord( user_text );
		
		// ArrayAdapterオブジェクトの作成
		ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>( this,
								android.R.layout.simple_list_item_1 );

		// ArrayAdapterに文字列の追加
		int size = csvRecord.GetColumnCount();
		// Row i shows column i, so an adapter position equals the column index later passed to
		// DeleteValue.
		for ( int i=0 ; i<size ; i++ ) {
			String itemName = csvRecord.GetValueText( i );
			adapter.add( itemName );
		}

		
		// リストビューの取得とアダプタの設定
		ListView listView = (ListView) findViewById( R.id.id13_listview );
		listView.setAdapter( adapter );

		// リストビューにクリックリスナーを設定
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Copied to a final local so the dialog listener can still use it after this
				// callback returns.
				final int itemPosition = position;
				
				// ボタンの生成
				String[] str_items = {
						getString(R.string.s13_list_dlg_delete), 
						getString(R.string.s70_btn_cancel)
						};
				
				// 更新選択ダイアログの表示
				new AlertDialog.Builder( UserTextSettingActivity.this )
				.setTitle( getString(R.string.s13_list_dlg_title) )
				.setItems(str_items, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {

						switch ( which ) {
						// Entry 0 is Delete; it edits the record this list was built from, saves
						// it, then calls createListView, which builds a fresh record and adapter
						// and sets a new click listener.
						case 0:
							// 選択された位置のテキストを削除
							csvRecord.DeleteValue( itemPosition );
							
							// AppSettingに新ユーザー入力テキストを更新
							_appSetting.setUserText( csvRecord.GetRecord() );

							// リストビューを再作成
							createListView();
							break;
						case 1:
							break;
						}
					}
				}).show();
			}
		});
	}
	
	//---------------------------
	// ユーザーテキスト登録ダイアログ
	//---------------------------
	private void dispUserTextInputDialog() {
		// 入力ダイアログにテキストボックスを作成
		final EditText edtInput = new EditText(this);
		new AlertDialog.Builder(this)
		.setTitle( getString( R.string.s13_dlg_title_user_text ) )
		.setView( edtInput )
		.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog,
									 int whichButton )
				{
					// Reads the stored text afresh, appends the input as one more value and writes
					// the whole record back; no check for empty text is made here.
					CSVRecord	csvRecord = new CSVRecord();

					String user_text = _appSetting.getUserText();
					csvRecord.SetRecord( user_text );
					csvRecord.AddValue( edtInput.getText().toString() );
					_appSetting.setUserText( csvRecord.GetRecord() );
					createListView();
				}
		}).setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog; nothing is saved.
					public void onClick( DialogInterface dialog, int whichButton ) {
					}
		}).show();
	}
	
}
