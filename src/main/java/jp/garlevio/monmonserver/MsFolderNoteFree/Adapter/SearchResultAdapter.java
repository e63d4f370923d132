/*
 * Feeds a list view with search-result rows. Each row shows an Item's name, its last-update time,
 * a color label, and an icon that changes for locked folders and notes. For an unlocked item it
 * adds a fixed-color sub-text built by createSubItemText. That method queries DBAccess every time
 * a row is bound. For a folder it lists up to getDispSubItemCount children, marked [F] or [N]; for
 * a note it shows the first 100 characters of its text. The caller's item list is kept by
 * reference, and rows are reused through a ViewHolder kept in each view's tag.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class SearchResultAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private Context _context;
    private ArrayList<Item> _itemList;
    /**
     * One DBAccess is created per adapter and reused by every createSubItemText call.
     */
    private DBAccess _dbAccess;
    
	public SearchResultAdapter(Context context, ArrayList<Item> itemList) {
		mInflater = LayoutInflater.from(context);
		_context  = context;
		_itemList = itemList;
		_dbAccess = new DBAccess(_context);
	}

	@Override
	public int getCount() {
		return _itemList.size();
	}

	@Override
	public Item getItem(int position) {
		return _itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not follow an item if the list order changes.
		return position;
	}

	public void updateItemList(int position, Item item) {
		// Swaps the element in the shared list. The list view shows it only after the row is
		// rebound.
		_itemList.set(position, item);
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
	    if (convertView == null) {
	    	convertView = mInflater.inflate(R.layout.search_result_adapter, null);
	    	
	    	// Creates a ViewHolder and store references to the children view.
	    	viewHolder = new ViewHolder();
	    	viewHolder.adapter = (LinearLayout)convertView.findViewById(R.id.id54_layout_adapter);
	    	viewHolder.layout = (LinearLayout)convertView.findViewById(R.id.id54_layout_text);
	    	viewHolder.colorLabel = (ImageView)convertView.findViewById(R.id.id54_image_color_label);
	    	viewHolder.icon = (ImageView)convertView.findViewById(R.id.id54_image_icon);
	    	viewHolder.textItemName = (TextView)convertView.findViewById(R.id.id54_text_name);
	    	viewHolder.textLastUpdate = (TextView)convertView.findViewById(R.id.id54_text_last_update);
	    	// This container is cleared and refilled on every bind, because the sub-text TextView
	    	// is created in code rather than in the layout.
	    	viewHolder.layoutSubItem = (LinearLayout)convertView.findViewById(R.id.id54_layout_sub_item);
	    	convertView.setTag(viewHolder);

	     } else {
	     		viewHolder = (ViewHolder) convertView.getTag();
	     }
	    final Item item = _itemList.get(position);
	    
	    
	    // アイテム表示名
	    viewHolder.textItemName.setText(item.getItemName());
	    
	    // 最終更新日
	    viewHolder.textLastUpdate.setText(Util.convDateToString_YYYYMMDD_HHMMSS(item.getLastUpdate()));
	    
	    // サブアイテム（フォルダアイテムの中身、ノートアイテム一部のテキスト）
	    viewHolder.layoutSubItem.removeAllViews();
	    

	    
	    // ロックされていなければサブ情報を表示する
	    if (item.getEnableLock() == Enable.FALSE) {

	    	// Runs only for unlocked items. The earlier removeAllViews ensures that a locked item
	    	// reusing a row shows no sub-text from the row's previous item.
	    	String subItemText = createSubItemText(item);
	    	
	    	// An empty result adds nothing. This happens for a folder with no children, a folder
	    	// whose display count is 0, or a note with empty text.
	    	if (subItemText.length() !=0) {
	    		TextView subText = new TextView(_context);
	    		subText.setText(subItemText);
	    		subText.setTextColor(Color.parseColor("#0066CC"));
	    		viewHolder.layoutSubItem.addView(subText);
	    	}
	    }
	    
	    
	    // ********************************************
	    // カラーラベルの表示
	    // ********************************************
	    switch (item.getColorLabel()) {
	    // No default case, so an unmatched label leaves the recycled row's previous image.
	    case ColorLabel.RED:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_red);
	    	break;
	    case ColorLabel.ORANGE:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_orange);
	    	break;
	    case ColorLabel.YELLOW:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_yellow);
	    	break;
	    case ColorLabel.GREEN:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_green);
	    	break;
	    case ColorLabel.BLUE:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_blue);
	    	break;
	    case ColorLabel.PURPLE:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_purple);
	    	break;
	    case ColorLabel.PINK:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_pink);
	    	break;
	    case ColorLabel.BLACK:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_black);
	    	break;
	    case ColorLabel.NONE:
	    	viewHolder.colorLabel.setImageResource(R.drawable.color_label_none);
	    	break;
	    }
	    
	
	    // アイコンの表示（2:フォルダ、3:ノート）
	    switch (item.getItemType()) {
	        case ItemType.FOLDER:
	        	// A locked folder or note gets the lock variant of its icon. Other item types keep
	        	// the icon of the row's previous use.
	        	if (item.getEnableLock() == Enable.TRUE) {
	        		viewHolder.icon.setImageResource(R.drawable.adapter_icon_folder_lock);
	        	} else {
	        		viewHolder.icon.setImageResource(R.drawable.adapter_icon_folder);
	        	}
	            break;
	        case ItemType.NOTE:
	        	if (item.getEnableLock() == Enable.TRUE) {
	        		viewHolder.icon.setImageResource(R.drawable.adapter_icon_note_lock);
	        	} else {
	        		viewHolder.icon.setImageResource(R.drawable.adapter_icon_note);
	        	}
	            break;
	    }
	    
	    return convertView;
	}

	/**
	 * サブアイテムのテキストを生成
	 * @param item
	 */
	private String createSubItemText(final Item item) {
		
	    // Stays empty for item types other than folder and note, and for the folder cases that
	    // break early.
	    String itemText = "";
	    
    	switch (item.getItemType()) {
    	
            case ItemType.FOLDER:

            	ArrayList<Item> folderItemList = new ArrayList<Item>();
            	// getItems fills the passed list with the entries whose parent is this folder's
            	// id, and that list size drives the loop bounds below.
            	_dbAccess.getItems(folderItemList, item.getId());
            	
            	int folderCount = folderItemList.size();
            	
            	if (folderCount == 0) {
            		break;
            	}
            	
            	// フォルダーの子アイテム表示数が0のときは無処理
            	if(item.getDispSubItemCount() == 0) {
            		break;
            	}
            	
            	// 表示する子アイテムは、表示数とアイテム数のうち小さい方までとする
            	for (int i = 0; i < folderCount; i++) {
            		
            		// The loop stops at the smaller of the display count and the child count. With
            		// 5 children and a count of 3, only i = 0, 1 and 2 are added.
            		if (item.getDispSubItemCount() <= i) {
                		break;
                	}
            		
            		final Item childItem = folderItemList.get(i);

            		switch (childItem.getItemType()) {
                    case ItemType.FOLDER:
                    	// For children folder "A" and note "B" with a count of 5, the text becomes
                    	// "・[F] A\n・[N] B\n", and the substring after the loop cuts the last
                    	// newline.
                    	itemText = itemText + "・[F]" + " " + childItem.getItemName() + "\n";
                        break;
                    case ItemType.NOTE:
                    	itemText = itemText + "・[N]" + " " + childItem.getItemName() + "\n";
                        break;
            		}
            	}
            	
            	// 末尾の"\n"（改行をカット）
            	itemText = itemText.substring(0, itemText.length() -1);
            	
            	
                break;
                
            case ItemType.NOTE:
            	
            	// The note body is read from the database through the item's note id, so each bind
            	// of a note row costs a query.
            	Note note = _dbAccess.getNote(item.getNoteId());
            	String text = note.getText();
            	
            	// Text under 100 characters is shown whole. Text of 100 characters or more is cut
            	// to its first 100; for example, a 250-character note shows characters 0 to 99.
            	if (text.length() < 100) {
            		itemText = text;
            	} else {
            		itemText = text.substring(0, 100);
            	}
            	
                break;
        }
	    
	    
	    return itemText;
	}
	
/**
 * Caches one result row's child views. The adapter and layout fields are looked up but not read
 * here.
 */
class ViewHolder {
		LinearLayout adapter;
		LinearLayout layout;
		ImageView colorLabel;
		ImageView icon;
		TextView textItemName;
		TextView textLastUpdate;
		LinearLayout layoutSubItem;
	}
}
