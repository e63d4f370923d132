/*
 * Binds a list of document entries to the rows of a list screen that must be a GDocsListActivity,
 * and recycles row views through a ViewHolder kept in each view's tag. The selected row index is
 * stored in the activity, not here. A row tap writes that index, and getView reads it back to
 * paint either the theme-colored highlight or plain white. The ▶ button on each row opens the edit
 * screen for that entry and sends the result back to the activity.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsEditActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.GDocsListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.GDocs.DocumentListEntry;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class GDocsListAdapter extends BaseAdapter {
	
	  private final LayoutInflater mInflater;
	    /**
	     * Kept by reference, not copied, so updateItemList writes into the same list the caller
	     * passed in, and the caller's changes show up here too.
	     */
	    private List<DocumentListEntry> _documentList;
	 
	    private Context _context;
	    /**
	     * Resolved once, so a theme color change only shows up in an adapter created afterwards.
	     */
	    private int _BackgroundResource;
	 
	    public GDocsListAdapter(Context context, List<DocumentListEntry> itemList) {
	        mInflater = LayoutInflater.from(context);
	        _context = context;
	        _documentList = itemList;
	 
	        // Must run after _context is assigned, because getBackgroundResource builds its
	        // AppSetting from _context.
	        _BackgroundResource = getBackgroundResource();
	    }
	 
	    @Override
	    public int getCount() {
	        return _documentList.size();
	    }
	 
	    @Override
	    public DocumentListEntry getItem(int position) {
	        return _documentList.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        // Ids are plain positions, so an id does not stay with its entry if the list is
	        // reordered.
	        return position;
	    }
	    
	    /**
	     * 指定した行のItemを設定する
	     * @param position
	     * @param item
	     */
	    public void updateItemList(int position, DocumentListEntry item) {
	        // Replaces the entry in place without notifying the list view, so the caller must
	        // trigger a redraw. A position outside 0..size-1 throws IndexOutOfBoundsException.
	        _documentList.set(position, item);
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Only a new view is inflated and searched for its children. A recycled view brings
	        // its ViewHolder back from the tag, which avoids repeated findViewById calls.
	        if (convertView == null){
	            convertView = mInflater.inflate(R.layout.gdocs_list_adapter, null);
	            holder = new ViewHolder();
	            
	            holder.adapter = (LinearLayout)convertView.findViewById(R.id.id53_layout_adapter);
	            holder.layout = (LinearLayout)convertView.findViewById(R.id.id53_layout_text);
	            holder.icon = (ImageView)convertView.findViewById(R.id.id53_image_icon);
	            holder.nextButton = (ImageView)convertView.findViewById(R.id.id53_btn_next);
	            holder.textItemName = (TextView)convertView.findViewById(R.id.id53_text_name);
	            
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        // 行データの取り出し
	        final DocumentListEntry document = _documentList.get(position);
	        /* 
	         * 各画面項目の設定
	         * */

	        // 行押下時の処理
	        final ViewHolder clickHolder = holder;
	        // Listeners are set on every bind, not only on inflation, because a recycled row must
	        // capture its new position rather than the one it was first built for. The context
	        // must be a GDocsListActivity, or the cast throws ClassCastException.
	        holder.adapter.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // 他の行の選択状態を解除
	                ((GDocsListActivity)_context).updateListView();
	                
	                // クリックされた行を選択状態にする
	                ((GDocsListActivity)_context).setActivePosition(position);
	                // Painting the tapped row directly shows the highlight at once, without
	                // waiting for the list to rebind.
	                clickHolder.adapter.setBackgroundResource(_BackgroundResource);
	                
	                // 下段ボタンをすべて表示
	                Button btn;
	                // Looks up the button in the activity's own layout, not in the row view.
	                btn = (Button) ((Activity)_context).findViewById(R.id.id23_btn_ope);
	                btn.setVisibility(View.VISIBLE);
	              
	            }
	        });
	 
	        // ▶ボタン押下
	        holder.nextButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // * 編集画面を表示する
	            	 DocumentListEntry doc = _documentList.get(position);
	                // Reads the entry again at click time, so a replacement made through
	                // updateItemList after this row was bound is the one that gets opened.
	                dispGDocsEditActivity(doc);
	            }
	        });
	 
	        // 各項目の設定
	        holder.textItemName.setText(document.title);

	        // 選択状態の場合は背景色設定
	        if (position == ((GDocsListActivity)_context).getActivePosition()){
	            // Every bind sets one of the two backgrounds, so a recycled view never keeps a
	            // previous row's highlight. For example, with active position 2, row 2 gets the
	            // theme drawable and rows 0, 1 and 3 get white.
	            holder.adapter.setBackgroundResource(_BackgroundResource);
	        }else{
	            holder.adapter.setBackgroundColor(Color.WHITE);
	        }
	        
	        return convertView;
	    }
	    
	    // アプリごとに設定されたテーマカラーに応じて、フォーカス時のリソースを設定する
	    public int getBackgroundResource() {
	        AppSetting appSetting = new AppSetting(_context);
	        int rc = 0;
	        // Maps the stored theme color to its focus drawable and creates a new AppSetting on
	        // each call. Any other value leaves rc at 0, and setBackgroundResource(0) removes the
	        // background.
	        switch (appSetting.getAppColor()){
	            case AppColor.BLACK: // 黒
	                rc = R.drawable.list_selector_background_focus_black;
	                break;
	            case AppColor.ORANGE: // オレンジ
	                rc = R.drawable.list_selector_background_focus_orange;
	                break;
	            case AppColor.RED: // 赤
	                rc = R.drawable.list_selector_background_focus_red;
	                break;
	            case AppColor.PINK: // ピンク
	                rc = R.drawable.list_selector_background_focus_pink;
	                break;
	            case AppColor.GREEN: // 緑
	                rc = R.drawable.list_selector_background_focus_green;
	                break;
	            case AppColor.PURPLE: // むらさき
	                rc = R.drawable.list_selector_background_focus_purple;
	                break;
	            case AppColor.BLUE: // 青
	                rc = R.drawable.list_selector_background_focus_blue;
	                break;
	            default:
	                break;
	        }
	        return rc;
	    }
	    
	    /**
	     * Passes only the mode flag and the document id to the edit screen, not the entry itself.
	     * The result comes back to the activity's onActivityResult under
	     * REQUEST_GDOCS_EDIT_ACTIVITY.
	     */
	    private void dispGDocsEditActivity(DocumentListEntry	 document) {  
	        // Intent の生成  
	        Intent intent = new Intent(_context,GDocsEditActivity.class);  
	  
	        // 値の設定  
	        intent.putExtra("item_edit_mode", 1);
	        intent.putExtra("doc_id", document.getDocId());
	        // SubActivity の起動  
	        ((Activity)_context).startActivityForResult(intent, GDocsListActivity.REQUEST_GDOCS_EDIT_ACTIVITY);
	    
	    }  
	    // 各行のレイアウトを取得するために必要なViewHolder
	    class ViewHolder {
	        /**
	         * Row root view, which receives the click listener and the selection background.
	         */
	        LinearLayout adapter;
	        LinearLayout layout;
	        ImageView icon;
	        ImageView nextButton;
	        TextView textItemName;
	    }

}
