/*
 * Feeds a list view with setting-menu rows, each showing an icon, a title and a description taken
 * from a SettingMenu entry. The list is kept by reference, and getView reads each entry's public
 * fields directly. Rows are reused through a ViewHolder kept in each view's tag. SettingMenu is a
 * non-static inner class, so callers need an adapter instance to create entries, as in adapter.new
 * SettingMenu(...).
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class SettingMenuAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<SettingMenu> _settingMenuList;
	
	public SettingMenuAdapter(Context context, List<SettingMenu> settingMenuList) {
		mInflater = LayoutInflater.from(context);
		_settingMenuList = settingMenuList;
	}

	@Override
	public int getCount() {
		return _settingMenuList.size();
	}

	@Override
	public SettingMenu getItem(int position) {
		return _settingMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, because entries carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
	    if (convertView == null) {
	    	// Inflation happens only when no reusable row is offered, and the tag set below lets
	    	// later binds skip the view lookups.
	    	convertView = mInflater.inflate(R.layout.setting_menu_adapter, null);
	    	
	    	// Creates a ViewHolder and store references to the children view.
	    	viewHolder = new ViewHolder();
	    	viewHolder.adapter = (LinearLayout)convertView.findViewById(R.id.id29_layout_adapter);
	    	viewHolder.imageIcon = (ImageView)convertView.findViewById(R.id.id29_image_icon); 
	    	viewHolder.textTitle = (TextView)convertView.findViewById(R.id.id29_text_title);
	    	viewHolder.textDescription = (TextView)convertView.findViewById(R.id.id29_text_description);
	    	
	    	convertView.setTag(viewHolder);

	     } else {
	     		viewHolder = (ViewHolder) convertView.getTag();
	     }
	   
	    SettingMenu settingMenu = _settingMenuList.get(position);
	    
	    // iconId must be a drawable resource id, since it goes straight to setImageResource.
	    viewHolder.imageIcon.setImageResource(settingMenu.iconId);
	    
	    viewHolder.textTitle.setText(settingMenu.title);
	    viewHolder.textDescription.setText(settingMenu.description);
	    
	    return convertView;
	}
	
	
	class ViewHolder {
		LinearLayout adapter;
		ImageView imageIcon;
		TextView textTitle;
		TextView textDescription;
	}

	/**
	 * One menu row's data. The fields are public and mutable, and getView reads them directly on
	 * each bind.
	 */
	public class SettingMenu {

		public int iconId;
		public String title;
		public String description;

		public SettingMenu(int iconId, String title, String description) {
			
			this.iconId = iconId;
			this.title = title;
			this.description = description;
		}
	}
	
}
