/*
 * Binds folder and note items to the rows of the ItemListActivity screen. Each row gets its name,
 * last-update date, optional sub-item text, color label and type icon, and the row whose index the
 * activity holds as active is highlighted. A tap on an unselected row makes it active and sets up
 * the activity's bottom buttons for the item's type. A tap on the already active row, or on the
 * row's ▶ button, opens the item according to the note default-action setting, going through the
 * password screen first when the item is locked. Row views are recycled through a ViewHolder
 * stored in each view's tag.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemListActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.ItemEx;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.DateFormat;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NoteDefaultAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class ItemListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Shared with the caller by reference, so updateItemList writes into that same list.
     */
    private ArrayList<ItemEx> _itemList;
    /**
     * One instance serves the adapter's whole life. It is read at bind time for the date format
     * and at click time for the default action.
     */
    private AppSetting _appSetting;

    private Context _context;
    /**
     * Resolved once from the theme color, so a later color change needs a new adapter to take
     * effect.
     */
    private int _BackgroundResource;

    public ItemListAdapter(Context context, ArrayList<ItemEx> itemList) {
        mInflater = LayoutInflater.from(context);
        _context = context;
        _itemList = itemList;
        _appSetting = new AppSetting(_context);

        // Must follow the _context assignment, because getBackgroundResource builds its own
        // AppSetting from _context.
        _BackgroundResource = getBackgroundResource();
    }

    @Override
    public int getCount() {
        return _itemList.size();
    }

    @Override
    public Item getItem(int position) {
        // The list holds ItemEx objects but this returns them typed as Item, so callers that need
        // ItemEx accessors must cast.
        return _itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not follow an item if the list is reordered.
        return position;
    }
    
    /**
     * 指定した行のItemを設定する
     * @param position
     * @param item
     */
    public void updateItemList(int position, ItemEx item) {
        // Replaces the entry in place without notifying the list view, so the caller must trigger
        // a redraw. A position outside 0..size-1 throws IndexOutOfBoundsException.
        _itemList.set(position, item);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched for its children. A recycled view brings its
        // ViewHolder back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            
            convertView = mInflater.inflate(R.layout.item_list_adapter, null);
            
            holder.adapter = (LinearLayout)convertView.findViewById(R.id.id50_layout_adapter);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.id50_layout_text);
            holder.colorLabel = (ImageView)convertView.findViewById(R.id.id50_image_color_label);
            holder.icon = (ImageView)convertView.findViewById(R.id.id50_image_icon);
            holder.textItemName = (TextView)convertView.findViewById(R.id.id50_text_name);
            holder.textLastUpdate = (TextView)convertView.findViewById(R.id.id50_text_last_update);
            holder.layoutSubItem = (LinearLayout)convertView.findViewById(R.id.id50_layout_sub_item);
            holder.nextButton = (ImageView)convertView.findViewById(R.id.id50_btn_next);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // 行データの取り出し
        final ItemEx itemEx = _itemList.get(position);
        /* 
         * 各画面項目の設定
         * */

        // 行押下時の処理
        final ViewHolder clickHolder = holder;
        // Set on every bind so the listener captures this row's current position and item. For
        // example, with active position 1, tapping row 4 selects it and shows the buttons, and
        // tapping row 4 again opens it. The context must be an ItemListActivity, or the cast
        // throws ClassCastException.
        holder.adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // クリックされた領域にフォーカスがある場合はNOTEを開く
                if (position == ((ItemListActivity)_context).getActivePosition()){
                    // A value other than EDIT or PREVIEW makes the second tap do nothing. When the
                    // lock flag is TRUE, the item id goes to the activity's password screen
                    // instead of the item opening directly, with a separate password method for
                    // each of the two modes.
                    switch(_appSetting.getNoteDefaultActtion()){
                    case NoteDefaultAction.EDIT: // 編集
                    	if (itemEx.getEnableLock() == Enable.TRUE) {
                            ((ItemListActivity)_context).dispPasswordLockActivityKobetsu(itemEx.getId()); // 問題なければNOTEを開く
                        } else {
                            ((ItemListActivity)_context).openSelectionItem(itemEx);
                        }
                        break;
                    case NoteDefaultAction.PREVIEW: // プレビュー
                    	if (itemEx.getEnableLock() == Enable.TRUE) {
                    		((ItemListActivity)_context).dispPasswordLockActivityKobetsuPreview(itemEx.getId()); // 問題なければNOTEを開く

                        } else {
                            ((ItemListActivity)_context).previewSelectionItem(itemEx);
                        }
                    	break;
                    default:
                        break;
                    }
                } else {
                    // 他の行の選択状態を解除
                    ((ItemListActivity)_context).updateListView();
                    
                    // クリックされた行を選択状態にする
                    ((ItemListActivity)_context).setActivePosition(position);
                    // Painting the tapped row directly shows the highlight at once, without
                    // waiting for a rebind.
                    clickHolder.adapter.setBackgroundResource(_BackgroundResource);
                    
                    // 下段ボタンを表示
                    Button btn;
                    btn = (Button) ((Activity)_context).findViewById(R.id.id01_btn_setting);
                    // The settings button is shown for both item types. The other two buttons
                    // depend on the type below.
                    btn.setVisibility(View.VISIBLE);
                    // タイプに応じて設定
                    if (itemEx.getItemType() == ItemType.NOTE) {
                        // Note
                        btn = (Button) ((Activity)_context).findViewById(R.id.id01_btn_preview);
                        // For a note, the preview button is shown and the main button is labeled
                        // as edit.
                        btn.setVisibility(View.VISIBLE);
                        btn = (Button) ((Activity)_context).findViewById(R.id.id01_btn_edit);
                        btn.setText(((Activity)_context).getString(R.string.s01_btn_edit));
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        // Folder
                        btn = (Button) ((Activity)_context).findViewById(R.id.id01_btn_preview);
                        // For a folder, meaning any type other than NOTE, the preview button is
                        // hidden with INVISIBLE, which keeps its space in the layout. The same
                        // main button is relabeled as open.
                        btn.setVisibility(View.INVISIBLE);
                        btn = (Button) ((Activity)_context).findViewById(R.id.id01_btn_edit);
                        btn.setText(((Activity)_context).getString(R.string.s01_btn_open));
                        btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
 
        // ▶ボタン押下
        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same action and lock rules as a second tap on the active row, but
                // works whether or not this row is active and leaves the selection unchanged.
                switch(_appSetting.getNoteDefaultActtion()){
                case NoteDefaultAction.EDIT: // 編集
                    if (itemEx.getEnableLock() == Enable.TRUE) {
                        ((ItemListActivity)_context).dispPasswordLockActivityKobetsu(itemEx.getId()); // 問題なければNOTEを開く
                    } else {
                        ((ItemListActivity)_context).openSelectionItem(itemEx);
                    }
                    break;
                case NoteDefaultAction.PREVIEW: // プレビュー
                	if (itemEx.getEnableLock() == Enable.TRUE) {
                    ((ItemListActivity)_context).dispPasswordLockActivityKobetsuPreview(itemEx.getId()); // 問題なければNOTEを開く
                	
                	} else {
                        ((ItemListActivity)_context).previewSelectionItem(itemEx);                		
                	}
                    break;
                default:
                    break;
                }
            }
        });

        // 各項目の設定
        holder.textItemName.setText(itemEx.getItemName());
        // 最終更新日設定
        String strLastUpdateDate = "";
        // Chooses the date pattern from the setting, formatting getLastUpdate through the matching
        // Util converter. Any other format value leaves the empty string, so the field is still
        // overwritten on a recycled row.
        switch(_appSetting.getDateFormat()){
        case DateFormat.YYYYMMDD: // 年月日
            strLastUpdateDate = Util.convDateToString_YYYYMMDD_HHMMSS(itemEx.getLastUpdate());
            break;
        case DateFormat.MMDDYYYY: // 月日年
            strLastUpdateDate = Util.convDateToString_MMDDYYYY_HHMMSS(itemEx.getLastUpdate());
            break;
        default:
            break;
        }
        holder.textLastUpdate.setText(strLastUpdateDate);
        
        // サブアイテムの設定
        String subItemText = itemEx.getSubItemText();
        // Clearing first is needed because a recycled row still holds the TextView added for an
        // earlier item, and without it the texts would pile up. An empty string adds nothing, and
        // getSubItemText must not return null or length() throws.
        holder.layoutSubItem.removeAllViews();
        if (subItemText.length() != 0) {
            TextView textview = new TextView(_context);
            textview.setText(subItemText);
            // Sets a fixed text color that does not follow the theme color.
            textview.setTextColor(Color.parseColor("#0066CC"));
            holder.layoutSubItem.addView(textview);
        }

        // カラーラベルの設定
        switch (itemEx.getColorLabel()) {
        // Each of the nine label values, NONE included, has its own drawable, so an unlabeled item
        // shows the none image rather than an empty slot.
        case ColorLabel.RED:
            // 赤
            holder.colorLabel.setImageResource(R.drawable.color_label_red);
            break;
        case ColorLabel.ORANGE:
            // オレンジ
            holder.colorLabel.setImageResource(R.drawable.color_label_orange);
            break;
        case ColorLabel.YELLOW:
            // 黄
            holder.colorLabel.setImageResource(R.drawable.color_label_yellow);
            break;
        case ColorLabel.GREEN:
            // 緑
            holder.colorLabel.setImageResource(R.drawable.color_label_green);
            break;
        case ColorLabel.BLUE:
            // 水色
            holder.colorLabel.setImageResource(R.drawable.color_label_blue);
            break;
        case ColorLabel.PURPLE:
            // むらさき
            holder.colorLabel.setImageResource(R.drawable.color_label_purple);
            break;
        case ColorLabel.PINK:
            // ピンク
            holder.colorLabel.setImageResource(R.drawable.color_label_pink);
            break;
        case ColorLabel.BLACK:
            // 黒
            holder.colorLabel.setImageResource(R.drawable.color_label_black);
            break;
        case ColorLabel.NONE:
            // なし
            holder.colorLabel.setImageResource(R.drawable.color_label_none);
            break;
        default:
            break;
        }

        // 選択状態の場合は背景色設定
        if (position == ((ItemListActivity)_context).getActivePosition()){
            // Every bind sets one of the two backgrounds, so a recycled row drops a previous
            // highlight. For example, with active position 3, only row 3 gets the theme drawable
            // and all others are white.
            holder.adapter.setBackgroundResource(_BackgroundResource);
        }else{
            holder.adapter.setBackgroundColor(Color.WHITE);
        }
        
        // アイテムタイプに応じたアイコンの設定
        switch (itemEx.getItemType()) {
        // The icon depends on both the type and the lock flag. For example, a folder with the lock
        // flag TRUE gets the folder-lock image, and an unlocked note gets the plain note image.
        case ItemType.FOLDER:
            // フォルダ
            if (itemEx.getEnableLock() == Enable.TRUE){
                holder.icon.setImageResource(R.drawable.adapter_icon_folder_lock);
            } else {
                holder.icon.setImageResource(R.drawable.adapter_icon_folder);
            }
            break;
        case ItemType.NOTE:
            // ノート
            if (itemEx.getEnableLock() == Enable.TRUE){
                holder.icon.setImageResource(R.drawable.adapter_icon_note_lock);
            } else {
                holder.icon.setImageResource(R.drawable.adapter_icon_note);
            }
            break;
        default:
            break;
        }
        
        return convertView;
    }
    
    // アプリごとに設定されたテーマカラーに応じて、フォーカス時のリソースを設定する
    public int getBackgroundResource() {
        AppSetting appSetting = new AppSetting(_context);
        int rc = 0;
        // Maps the stored theme color to its focus drawable. Any other value leaves rc at 0, and
        // setBackgroundResource(0) removes the background.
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
    
    // 各行のレイアウトを取得するために必要なViewHolder
    class ViewHolder {
        /**
         * Row root view, which receives the click listener and the selection background.
         */
        LinearLayout adapter;
        LinearLayout layout;
        ImageView colorLabel;
        ImageView icon;
        ImageView nextButton;
        TextView textItemName;
        TextView textLastUpdate;
        /**
         * Container rebuilt on every bind and holding at most one generated TextView.
         */
        LinearLayout layoutSubItem;
    }

}
