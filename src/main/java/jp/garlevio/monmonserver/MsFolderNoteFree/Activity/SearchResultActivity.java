/*
 * Runs the keyword search passed in an ACTION_SEARCH intent, lists the matching items and opens
 * the chosen one in NoteEditActivity. createListView merges two DBAccess searches: items matched
 * directly, and the items that own matched notes, dropping note hits that are already listed.
 * Tapping an unlocked item opens the editor and finishes this screen. A locked item goes to
 * PasswordLockActivity first, and onActivityResult opens the editor only when that screen returns
 * RESULT_OK.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.SearchResultAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemEditMode;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 *
 *検索結果画面を表示します。
 *このクラスでできることは以下の通りです。
 *
 *・Note、Folderの表示
 *・ノート編集画面へ遷移
 *					 等
 *
 */
public class SearchResultActivity extends Activity {
	/**
	 * Request code for the lock screen, matched in onActivityResult.
	 */
	public static final int REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU = 1;

	
	DBAccess _dbAccess;
	ListView _listView;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        
        //色設定
        setColor();
        
        // Must be set before createListView, which installs the adapter and the click listener on
        // it.
        _listView = (ListView)findViewById(R.id.id22_listview);
        _dbAccess = new DBAccess(this);
        
        //検索画面より渡されるインテントを取得
        Intent queryIntent = getIntent();
        final String queryAction = queryIntent.getAction();
        // Only a search intent builds the list; any other launch leaves it empty.
        if (Intent.ACTION_SEARCH.equals(queryAction)) {
            String query = queryIntent.getStringExtra(SearchManager.QUERY);
            createListView(query);
        }
        
    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU:
			if( resultCode == RESULT_OK ){
				// Reads the item_id extra that the lock screen returns, the same key
				// dispPasswordLockActivityKobetsu sends; any result code other than RESULT_OK does
				// nothing.
				Bundle extras =data.getExtras();
				
				//ロック解除されたノートを表示する。
				Item item = _dbAccess.getItem(extras.getInt("item_id"));
				dispNoteEditActivity(item);
				
				//当画面を閉じる。
				finish();
				
			}
			break;
		}
	}


	/**
     * リストビューを生成する。
     * 
     */
	private void createListView(String query) {
		// Direct item hits come first in the list, then the items found through matching notes.
		ArrayList<Item> itemList = new ArrayList<Item>();
		
		//キーワードでアイテムを検索
		_dbAccess.getItems_SearchText(itemList,query);
		// Taken before any note hits are appended, so the duplicate check below compares only
		// against direct hits. Example: the direct hits hold an item with note id 5 and the note
		// search returns ids 5 and 7; note 5 is skipped and the item owning note 7 is appended.
		int itemSize = itemList.size();
		
		ArrayList<Note> notelist = new ArrayList<Note>();
		_dbAccess.getNotes_SearchText(notelist, query);
		Note note;
		Item item;
		int noteSize = notelist.size();
		boolean isAddtion;
		for(int i=0;i<noteSize;i++){
			isAddtion = true;
			
			note = notelist.get(i);
			// Looked up for every note, even one that is then skipped as a duplicate.
			item = _dbAccess.getItem_NoteId(note.getId());

			//既に追加されたEntityだった場合リストに追加しない。
			for(int n=0;n<itemSize;n++){
				// The scan keeps going after a match, but the flag only ever moves from true to
				// false, so the result is the same.
				if(itemList.get(n).getNoteId()==note.getId()){
					isAddtion = false;
				}
			}
			
			if(isAddtion){
				itemList.add(item);
			}
		}

        SearchResultAdapter adapter = new SearchResultAdapter(this,itemList);
        
        _listView.setAdapter(adapter);
        _listView.setOnItemClickListener( new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long aid) {
				// The adapter was built from this same list, so the row position indexes it
				// directly.
				Item item = itemList.get(position);

				// Enable.FALSE means the item has no lock of its own.
				if(item.getEnableLock()==Enable.FALSE){
					dispNoteEditActivity(item);
					
					//当画面を閉じる。
					finish();
				}else{
					//ロック解除画面へ遷移する。
					dispPasswordLockActivityKobetsu(item.getId());
				}
				
			}
        });

	}


	
    /**
     * Opens the note in edit mode with its parent id and item id; each caller finishes this screen
     * right after.
     */
    private void dispNoteEditActivity(Item item) {
		Intent intent = new Intent(SearchResultActivity.this, NoteEditActivity.class);
        intent.putExtra("item_edit_mode", ItemEditMode.EDIT_NOTE);
        intent.putExtra("parent_id", item.getParentId());
        intent.putExtra("item_id", item.getId());
        
        startActivityForResult(intent, 1);		
	}


	 /***
     * 個別ロック解除をするための画面を表示する。
     * 
     */
	public void dispPasswordLockActivityKobetsu(int itemId){
		// Sends only the item id, which onActivityResult reads back from the returned intent.
		Intent intent = new Intent(SearchResultActivity.this, PasswordLockActivity.class);
		intent.putExtra("item_id", itemId);
		startActivityForResult(intent,REQUEST_PASSWORD_LOCK_ACTIVITY_KOBETSU);
	}

	 
	    
    /**
     * On this screen only the title background follows the theme; a theme value that matches no
     * case keeps the default.
     */
    private void setColor() {
    	 //アプリ設定オブジェクト
    	AppSetting appSetting = new AppSetting(this);
    	
    	//画面上部表題部を取得
        TextView textKaisou = (TextView)findViewById(R.id.id22_text_search_result); 

    	//テーマ色に応じて背景色を設定する。
        switch(appSetting.getAppColor()){
        case AppColor.BLACK: //黒テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_black)));
        	break;
        case AppColor.ORANGE: //橙テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_orange)));
        	break;
        case AppColor.RED: //赤テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_red)));
        	
        	break;
        case AppColor.PINK: //ピンクテーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_pink)));
        	break;
        case AppColor.GREEN: //緑テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_green)));
        	
        	break;
        case AppColor.PURPLE: //紫テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_purple)));
        	
        	break;
        case AppColor.BLUE: //青テーマ
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_blue)));
        	
        	break;
        }
        
    }


}
