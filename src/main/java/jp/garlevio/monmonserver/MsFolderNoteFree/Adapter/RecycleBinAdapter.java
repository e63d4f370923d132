/*
 * Feeds the recycle-bin list with selectable rows showing a SelectionItem's name, color label,
 * folder or note icon and a checkbox. The caller's list is kept by reference, so each checkbox
 * change flips the selected flag on the shared SelectionItem objects. getView reuses rows through
 * a ViewHolder kept in the row's tag. On every bind it detaches the old checked-change listener,
 * sets the box from the item, and then attaches a new listener for the current position. Each
 * change invalidates the view with id id14_listview in the Activity passed as context, so the
 * adapter must be built with such an Activity.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.SelectionItem;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class RecycleBinAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private Context _context;
    private ArrayList<SelectionItem> _selectionItemList;
    
	public RecycleBinAdapter(Context context, ArrayList<SelectionItem> itemList) {
		mInflater = LayoutInflater.from(context);
		_context  = context;
		_selectionItemList = itemList;
	}

	@Override
	public int getCount() {
		return _selectionItemList.size();
	}

	@Override
	public SelectionItem getItem(int position) {
		return _selectionItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the items, not their positions.
		return _selectionItemList.get(position).getId();
	}
	
	
	/**
	 * アイテムのアップデート処理
	 * @param position
	 * @param item
	 */
	public void updateItemList(int position, SelectionItem item) {		
		// Replaces the element in the shared list without notifying the list view, so the row
		// updates only when it is next bound.
		_selectionItemList.set(position, item);
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
	    if (convertView == null) {
	    	// Inflates with a null parent, so the list does not apply the layout root's
	    	// parameters.
	    	convertView = mInflater.inflate(R.layout.recycle_bin_adapter, null);
	    	
	    	// Creates a ViewHolder and store references to the children view.
	    	viewHolder = new ViewHolder();
	    	viewHolder.adapter = (LinearLayout)convertView.findViewById(R.id.id52_layout_adapter);
	    	viewHolder.layout = (LinearLayout)convertView.findViewById(R.id.id52_layout_text);
	    	viewHolder.colorLabel = (ImageView)convertView.findViewById(R.id.id52_image_color_label);
	    	viewHolder.icon = (ImageView)convertView.findViewById(R.id.id52_image_icon);
	    	viewHolder.textItemName = (TextView)convertView.findViewById(R.id.id52_text_name);
	    	viewHolder.checkSelect = (CheckBox)convertView.findViewById(R.id.id52_check_select);
	    	// Stores the holder so a recycled row can skip the findViewById lookups in the else
	    	// branch.
	    	convertView.setTag(viewHolder);


	     } else {
	     		viewHolder = (ViewHolder) convertView.getTag();
	     }
	    // Every step below reads this item. The listener reloads by position, so it always acts on
	    // whatever item sits there when the box changes.
	    final SelectionItem selectionItem = _selectionItemList.get(position);
	    
	    // チェックの表示: the old listener is removed first, so showing this item's state on a
	    // recycled row flips no flag.
	    viewHolder.checkSelect.setOnCheckedChangeListener(null);
	    viewHolder.checkSelect.setChecked(selectionItem.getSelected() == 1);

	    // Unlike a click listener, this one fires on every checked change, which is why it is
	    // attached only after the setChecked above. It ignores isChecked and flips the stored flag
	    // instead. That stays in step with the box only because the box was set from the flag just
	    // before.
	    viewHolder.checkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    	
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 選択状態を反転する
				SelectionItem selectionItem = _selectionItemList.get(position);
	        	// 0 becomes 1, and any other value becomes 0. For example, an item unchecked at
	        	// bind time (0) turns to 1 when the user checks it.
	        	if (selectionItem.getSelected() == 0) {
	        		selectionItem.setSelected(1);
	        	} else {
	        		selectionItem.setSelected(0);
	        	}
	        	_selectionItemList.set(position, selectionItem);
	        	
	        	
	        	// The cast fails for a non-Activity context, and the lookup returns null if the
	        	// layout has no id14_listview.
	        	View viewListview = ((Activity)_context).findViewById(R.id.id14_listview);
	        	viewListview.invalidate();
			}
	    });
	    
	    // アイテム表示名
	    viewHolder.textItemName.setText(selectionItem.getItemName());
	    
	    // ********************************************
	    // カラーラベルの表示
	    // ********************************************
	    switch (selectionItem.getColorLabel()) {
	    // No default case: an unknown label keeps the image of the row's previous use.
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
	    switch (selectionItem.getItemType()) {
	        // Other item types keep the previous icon of a recycled row.
	        case ItemType.FOLDER:
	        	viewHolder.icon.setImageResource(R.drawable.adapter_icon_folder);
	            break;
	        case ItemType.NOTE:
	        	viewHolder.icon.setImageResource(R.drawable.adapter_icon_note);
	            break;
	    }
	    
	    return convertView;
	}

	/**
	 * Holds one row's children. Only colorLabel, icon, textItemName and checkSelect are used after
	 * lookup.
	 */
	class ViewHolder {
		LinearLayout adapter;
		LinearLayout layout;
		ImageView colorLabel;
		ImageView icon;
		TextView textItemName;
		CheckBox checkSelect;
	}
}
