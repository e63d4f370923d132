/*
 * Lets the user reorder the notes and folders under one parent by hand and save the new order.
 * onCreate loads the items of the parent_id extra into _itemList, which backs the list view;
 * picking a row records its index in _position, highlights it and shows the up and down buttons.
 * Those buttons move the selected item through ListOperator and, when it reports a move, shift
 * _position with it and rebuild the adapter. OK writes every item back through DBAccess and
 * returns RESULT_OK, while Cancel closes without calling save.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.ItemManualSortAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ListOperator;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * アイテムの手動ソート画面のActivityです。
 */
public class ItemManualSortActivity extends Activity {
	/** DB Accessor */
	DBAccess _dbAccess;
	
	/** 指定カーソル */
	int _position;
	
	/** item一覧*/
	ArrayList<Item> _itemList;
	
	/** 起動時のインテント */
	Bundle _extras;

	/**
	 * 画面作成時処理
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_manual_sort_activity);
        
        // 画面カラーの設定 (アプリの設定値にあわせる。)
        setColor();
        
        // DB Accessor インスタンス作成
        _dbAccess = new DBAccess(this);

        // intentからExtraを取得
        _extras = getIntent().getExtras();
        
        // アイテム一覧Adapterを作成する。
        createListView();

        // [Cancel] ボタン
        Button btnCancel = (Button)findViewById(R.id.id06_btn_cancel);
        // Closing without setResult gives the caller the default RESULT_CANCELED.
        btnCancel.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View btn) {
                // 手動ソート画面(このActivity)を閉じる。
        		ItemManualSortActivity.this.finish();
        	}
        });

        // [OK] ボタン
        Button btnOk = (Button)findViewById(R.id.id06_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View btn) {
                
        		// アイテムの順序をDBに更新する。
        		save();
                
                // メニュー画面を返し、メニュー画面の方で更新処理を行わせる。
                setResult(Activity.RESULT_OK);
                finish();
        	}
        });

        // [UP] ボタン
        Button btnUp = (Button)findViewById(R.id.id06_btn_up);
        btnUp.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View btn) {
        		// 選択された項目カーソルを上に移動させる。
        		if (ListOperator.item_up(_itemList, _position)) {
        			// _position changes only when ListOperator reports a move, so the selection
        			// index follows the moved row; for example the row at 5 moves up to 4.
        			_position--;
        			// リストを更新する。
        			refreshListView();
        		}
        	}
        });

        // [DOWN] ボタン
        Button btnDown = (Button)findViewById(R.id.id06_btn_down);
        btnDown.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View btn) {
        		// 選択された項目カーソルを下に移動させる。
        		if (ListOperator.item_down(_itemList, _position)) {
        			// Same as the up case, with the index growing by one when the move succeeds.
        			_position++;
        			// リストを更新する。
        			refreshListView();
        		}
        	}
        });
    }

    /**
     * 選択カーソルを保存します。
     * @param position
     */
    public void setActivePosition(int position) {
		_position = position;
    }
    /**
     * 選択カーソルを取得します。
     * @return 選択カーソル
     */
    public int getActivePosition() {
		return _position;
    }
    
    /**
     * リストの内容をもとに、アイテム一覧Adapterを作成します。
     */
    private void createListView() {

        // 選択対象のフォルダに含まれるメモ・フォルダをリストを作成する。
    	_itemList = new ArrayList<Item>();
        // A missing parent_id extra reads as 0. Every adapter built later wraps this same list
        // object, so moves made in _itemList appear after refreshListView.
        _dbAccess.getItems(_itemList, _extras.getInt("parent_id"));

        // アイテム一覧Adapter インスタンス作成
 		final ItemManualSortAdapter adapter = new ItemManualSortAdapter(this, _itemList);
        
        // アイテム一覧リストビュー * 
        ListView listView = (ListView)findViewById(R.id.id06_listview_01);
        listView.setAdapter(adapter);
        
    	// リストビューのリスナを登録する。 //
        // 選択時処理 //
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// リストの各項目の背景色を変更する。 //
    			updateListView();
    			// The rows were just reset to white, so after this only the chosen row carries the
    			// adapter's highlight.
    			setActivePosition(position);
    			view.setBackgroundResource(adapter.getBackgroundResource());
                
            	// 上、下ボタンを表示させる。
                Button upBtn = (Button)findViewById(R.id.id06_btn_up);
                upBtn.setVisibility(View.VISIBLE);
                Button downBtn = (Button)findViewById(R.id.id06_btn_down);
                downBtn.setVisibility(View.VISIBLE);
            }

            // 未選択時処理 //
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    
    /**
     * リストの背景色をデフォルトに戻します。
     */
	public void updateListView() {
		ListView listView = (ListView) findViewById(R.id.id06_listview_01);
		// getCount counts every adapter row, but getChildAt reaches only rows currently laid out,
		// so indexes past those return null and are skipped.
		for (int i = 0; i < listView.getCount(); i++) {
			// 各項目のViewを取得し、backgroundColor属性を変更する。
			View view = listView.getChildAt(i);
			if (view != null) {
				view.setBackgroundColor(Color.WHITE); // 背景色を白にする。
			}
		}
	}

    /**
     * リスト情報を更新し、Adapter作成処理を行います。
     */
    private void refreshListView() {

        // アイテム一覧Adapter インスタンス作成
 		final ItemManualSortAdapter adapter = new ItemManualSortAdapter(this, _itemList);
        
        // アイテム一覧リストビュー * 
        ListView listView = (ListView)findViewById(R.id.id06_listview_01);
        // A fresh adapter over the same list redraws it in its new order. Past index 3 the list
        // then scrolls to three rows above the selection, so _position 7 scrolls to row 4 and the
        // moved row stays in view; at 3 or less no scroll is requested.
        listView.setAdapter(adapter);

        // Listをスクロールさせる。
        if (3 < _position)
        	listView.setSelection(_position - 3); // 3個手前の項目にカーソルをあわせる。
    }
    
    /**
     * アイテムの順序をDBに更新します。
     */
    private void save() {
        int size = _itemList.size();
        // Every item is written in current list order; save sets no order value itself, so the new
        // order reaches the database only through what updateItem stores for each Item.
        for (int i=0; i < size; i++) {
        	Item item = _itemList.get(i);
        	_dbAccess.updateItem(item);
        }
    }
    
    /**
     * 画面の各色を設定します。
     */
    private void setColor() {
    	AppSetting appSetting = new AppSetting(this);
        
        // アイテム一覧リストビュー *
        ListView listView = (ListView)findViewById(R.id.id06_listview_01);
   	 	// Picks the list selector drawable for the app color; a value outside these seven cases
   	 	// keeps the layout's selector.
   	 	switch (appSetting.getAppColor()) {
        case AppColor.BLACK:
        	listView.setSelector(R.xml.list_selector_black);
        	break;
        case AppColor.ORANGE:
        	listView.setSelector(R.xml.list_selector_orange);
        	break;
        case AppColor.RED:
        	listView.setSelector(R.xml.list_selector_red);
        	break;
        case AppColor.PINK:
        	listView.setSelector(R.xml.list_selector_pink);
        	break;
        case AppColor.GREEN:
        	listView.setSelector(R.xml.list_selector_green);
        	break;
        case AppColor.PURPLE:
        	listView.setSelector(R.xml.list_selector_purple);
        	break;
        case AppColor.BLUE:
        	listView.setSelector(R.xml.list_selector_blue);
        	break;
   	 	}
    }
}
