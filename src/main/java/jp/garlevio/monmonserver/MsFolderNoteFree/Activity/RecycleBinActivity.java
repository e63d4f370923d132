/*
 * Shows the children of the recycle-bin item as a checkable list and lets the user cut them or
 * delete them for good. createListView asks DBAccess for the bin item, loads its children and
 * wraps each one as an unchecked SelectionItem in a fresh RecycleBinAdapter; those SelectionItem
 * objects are the only record of which rows are checked. The cut button stores the checked ids in
 * the ClipBoard and closes the screen. The two delete buttons confirm through a dialog, delete by
 * id and then rebuild the list. setColor runs first in onCreate to theme the title bar and the
 * list selector.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.RecycleBinAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.ClipBoard;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.SelectionItem;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ClipBoardStatus;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 *
 *ごみ箱画面を表示します。
 *このクラスでできることは以下の通りです。
 *
 *・Note、Folderの表示
 *・Note、Folderのカット
 *・Note、Folderの削除
 *					 等
 *
 */
public class RecycleBinActivity extends Activity {
	/**
	 * Sentinel for _activeItemPos meaning no row is active; -1 can never be a real list position.
	 */
	private static final int NOT_SELECTE_ITEM = -1;
	public static final int REQUEST_ITEM_EDIT_ACTIVITY = 0;
	public static final int REQUEST_NOTE_EDIT_ACTIVITY = 1;
	public static final int REQUEST_ITEM_MANUAL_SORT_ACTIVITY = 2;
	public static final int REQUEST_IMPORT_EXPORT_MENU_ACTIVITY = 3;
	
	public static final int MENU_MAINTENANCE = 1;
	public static final int MENU_IMPORT_EXPORT = 2;
	
	/**
	 * Position of the active row, set from outside through setActivePosition and put back to the
	 * sentinel on every list rebuild.
	 */
	int _activeItemPos = NOT_SELECTE_ITEM;
	DBAccess _dbAccess;
	Bundle _extras;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_bin_activity);
        
        // One DBAccess serves both list loading and the delete handlers for the life of the
        // screen.
        _dbAccess = new DBAccess(this);
        _extras = getIntent().getExtras();
        
        setColor();
        createListView();
        
        // Each button only delegates; the two delete paths ask for confirmation first, the cut
        // path does not.
        Button btnCut = (Button)findViewById(R.id.id14_btn_cut);
        btnCut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			
				cutSelectedItems();
				
			}});

        Button btnDelete = (Button)findViewById(R.id.id14_btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			
				deleteSelectedItems();
				
			}});
        
        Button btnAllDelete = (Button)findViewById(R.id.id14_btn_all_delete);
        btnAllDelete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			
				deleteAllItems();
				
			}});
        
    }
    
	/***
	 * リストビューで選択されるアイテムを設定します。
	 * 
	 * @param pos
	 */
    public void setActivePosition(int pos) {
    	// Public so other code holding this activity can report the tapped row; no range check is
    	// made on pos.
    	_activeItemPos = pos;
    }
   
    /***
     * リストビューを生成します。
     * 
     */
	private void createListView() {
		// A rebuild replaces every row, so an earlier active position would point at stale data.
		_activeItemPos = NOT_SELECTE_ITEM;
		ArrayList<Item> itemList = new ArrayList<Item>();
		ArrayList<SelectionItem> selectionItemList = new ArrayList<SelectionItem>();

		// The bin is itself an item; its id is the parent id whose children getItems appends into
		// itemList.
		Item recycleBin = _dbAccess.getItem_RecycleBin();
		_dbAccess.getItems(itemList, recycleBin.getId());

		int size = itemList.size();
		Item item;
		for(int i=0;i<size;i++){
			// The last constructor argument 0 marks each row unchecked, and getSelectedItemList
			// later collects only rows whose flag is 1, so nothing is cut or deleted until the
			// user checks it.
			item = itemList.get(i);
			
			//未選択状態で追加する。
			SelectionItem selectionItem = new SelectionItem(item.getId(),
					item.getItemType(),
					item.getItemName(),
					item.getColorLabel(),
					0);
			
			selectionItemList.add(selectionItem);
			
		}
		
		
		// A new adapter is built on each call, so checks made before a delete do not survive the
		// rebuild.
		RecycleBinAdapter adapter = new RecycleBinAdapter(this,selectionItemList);
		ListView listView = (ListView)findViewById(R.id.id14_listview);		
		listView.setAdapter(adapter);

		
		
	}
   
	
	/***
	 * 選択されたアイテムをカットします。
	 * 
	 */
	private void cutSelectedItems() {
		// Records a multi-item cut: the checked ids are stored with CUT_MULTI status and the
		// screen finishes, leaving any paste to code that reads the clipboard. With nothing
		// checked the id list is empty, but the status is still set and the screen still closes.
		ClipBoard clipboard = new ClipBoard(this);
		//カット状態を設定する。
		clipboard.setClipStatus(ClipBoardStatus.CUT_MULTI);
		clipboard.SetItemIdList(getSelectedItemList());

        Toast.makeText(this, R.string.s14_toast_cut, Toast.LENGTH_LONG).show();

		this.finish();
		
	}


	
	private void deleteSelectedItems() {
	    // Index 0 is OK and index 1 is Cancel, matching the cases of the switch below.
	    final String[] str_items = {getString(R.string.s70_btn_ok),getString(R.string.s70_btn_cancel)};
	    new AlertDialog.Builder(this)
	        .setTitle(getString(R.string.s14_dlg_title_delete))
	        .setItems(str_items,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    switch(which){
	                    case 0:
	                    	// Ids are read when OK is tapped, from the adapter's current check
	                    	// flags, not when the dialog was opened.
	                    	ArrayList<Integer> list = getSelectedItemList();
	    					int size = list.size();
	    			        for (int i=0;i<size;i++){
	    			        	// One DBAccess delete call per id, in row order.
	    			        	_dbAccess.deleteItem(list.get(i).intValue());
	    			        }
	                    	
	    			        Toast.makeText(RecycleBinActivity.this, R.string.s14_toast_delete, Toast.LENGTH_LONG).show();
	    			        
	    					// Reloads the bin's children from the database so deleted rows
	    					// disappear; every check is reset as well.
	    					createListView();
	    					break;
	                    case 1:
	                    	//何もしない。
	                        break;
	                    }
	                }
	        }).show();
	}



	private void deleteAllItems() {
	    final String[] str_items = {getString(R.string.s70_btn_ok),getString(R.string.s70_btn_cancel)};
	    new AlertDialog.Builder(this)
	        .setTitle(getString(R.string.s14_dlg_title_all_delete))
	        .setItems(str_items,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    switch(which){
	                    case 0:
	                    	// Takes every id shown in the adapter instead of querying the database
	                    	// again, so it removes exactly what the list displays; with an empty
	                    	// list nothing is deleted but the toast still appears.
	                    	ArrayList<Integer> list = getAllItemList();
	                    	
	    					int size = list.size();
	    			        for (int i=0;i<size;i++){
	    			        	_dbAccess.deleteItem(list.get(i).intValue());
	    			        }
	                    	
	    			        Toast.makeText(RecycleBinActivity.this, R.string.s14_toast_all_delete, Toast.LENGTH_LONG).show();
	    			        
	    					createListView();
	    					break;
	                    case 1:
	                    	//何もしない。
	                        break;
	                    }
	                }
	        }).show();
	}

	
	

	/**
	 * Walks every adapter row and returns, in row order, the ids whose selected flag is 1, or an
	 * empty list when none are checked. For rows flagged 0, 1, 1 the ids of the second and third
	 * rows come back.
	 */
	private ArrayList<Integer> getSelectedItemList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		ListView listView = (ListView)findViewById(R.id.id14_listview);
        RecycleBinAdapter adapter = (RecycleBinAdapter)listView.getAdapter();
        
     	int cnt = adapter.getCount();
     	SelectionItem selectionItem;
     	for(int i=0;i<cnt;i++){
     		selectionItem = adapter.getItem(i);

     		//選択状態のアイテムのみ追加する。
     		if(selectionItem.getSelected()==1){
     	     	list.add(selectionItem.getId());
     		}
     		
     	}
     	
     	return list;
	}
	
	/**
	 * Returns the id of every adapter row, whatever its check flag.
	 */
	private ArrayList<Integer> getAllItemList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		ListView listView = (ListView)findViewById(R.id.id14_listview);
        RecycleBinAdapter adapter = (RecycleBinAdapter)listView.getAdapter();
        
     	int cnt = adapter.getCount();
     	SelectionItem selectionItem;
     	for(int i=0;i<cnt;i++){
     		selectionItem = adapter.getItem(i);
     	    
            list.add(selectionItem.getId());
     		
     	}
     	
     	return list;
	}

	
	
	
	
	
	
	
	
	
    /**
     * Reads the theme from AppSetting and, per theme, sets the list selector drawable and a title
     * background parsed from that theme's color string resource; a theme value that matches no
     * case leaves the layout defaults.
     */
    private void setColor() {
    	 //アプリ設定オブジェクト
    	AppSetting appSetting = new AppSetting(this);
    	
    	//画面上部表題部を取得
        TextView textKaisou = (TextView)findViewById(R.id.id14_text_recycle_bin); 

        //リストビューを取得
        ListView listView = (ListView)findViewById(R.id.id14_listview);

    	//テーマ色に応じて色を設定する。
        switch(appSetting.getAppColor()){
        // All seven cases follow the same pattern, so a new theme needs both a selector resource
        // and a color string.
        case AppColor.BLACK: //黒テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_black);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_black)));
        	break;
        case AppColor.ORANGE: //橙テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_orange);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_orange)));
        	break;
        case AppColor.RED: //赤テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_red);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_red)));
        	
        	break;
        case AppColor.PINK: //ピンクテーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_pink);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_pink)));
        	break;
        case AppColor.GREEN: //緑テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_green);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_green)));
        	
        	break;
        case AppColor.PURPLE: //紫テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_purple);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_purple)));
        	
        	break;
        case AppColor.BLUE: //青テーマ
        	//アイテム選択時の色を設定
        	listView.setSelector(R.xml.list_selector_blue);
        	
        	//画面上部表題部背景色を設定
        	textKaisou.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_blue)));
        	
        	break;
        }
        
    }

	
	
}
