/*
 * Binds items to the rows of the ItemManualSortActivity screen. When a row is chosen, the
 * activity's up and down buttons are shown. Each row shows the item name, color label and a note
 * or folder icon. Only a tap on the name text selects a row, storing its index in the activity.
 * getView reads that index back to highlight the active row with the theme drawable or paint it
 * white. Row views are recycled through a ViewHolder kept in the view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.ItemManualSortActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * 手動ソート用アダプタ
 *
 */
public class ItemManualSortAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Held by reference, so the activity and this adapter see the same list and the same order.
     */
    private ArrayList<Item> _itemList;
    private Context _context;
    /**
     * Resolved once from the theme color, so a later color change needs a new adapter.
     */
    private int _BackgroundResource;
    
    public ItemManualSortAdapter(Context context, ArrayList<Item> list) {
        mInflater = LayoutInflater.from(context);
        _itemList = list;
        _context = context;
        
        // Must follow the _context assignment, because getBackgroundResource builds its AppSetting
        // from _context.
        _BackgroundResource = getBackgroundResource();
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
        // The id follows the position, not the item, so after a move the same id names a different
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched for its children. A recycled view brings its
        // ViewHolder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_manual_sort_adapter, null);
            holder = new ViewHolder();
            holder.adapter = (RelativeLayout)convertView.findViewById(R.id.id53_layout_adapter);
            holder.label = (TextView)convertView.findViewById(R.id.id53_text_name);
            holder.imagePriority = (ImageView)convertView.findViewById(R.id.id53_image_priority);
            holder.imageIcon = (ImageView)convertView.findViewById(R.id.id53_image_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // 行データの取り出し
        final Item item = _itemList.get(position);
        // 各画面項目の設定
        final ViewHolder clickHolder = holder;

        // * ラベルタッチ
        holder.label.setOnClickListener(new View.OnClickListener() {
            // The listener sits on the name TextView, not the row root, so taps elsewhere in the
            // row do not select it. It is set again on each bind so it captures the current
            // position. The context must be an ItemManualSortActivity, or the cast throws
            // ClassCastException.
            @Override
            public void onClick(View v) {
                // 他の行の選択状態を解除
                ((ItemManualSortActivity)_context).updateListView();
                // クリックされた行を選択状態にする
                ((ItemManualSortActivity)_context).setActivePosition(position);
                // Painting the tapped row directly shows the highlight at once, without waiting
                // for a rebind.
                clickHolder.adapter.setBackgroundResource(_BackgroundResource);
                
                // 下段ボタンをすべて表示
                Button btn;
                // Both buttons are looked up in the activity's layout and stay visible once any
                // row has been chosen.
                btn = (Button) ((Activity)_context).findViewById(R.id.id06_btn_up);
                btn.setVisibility(View.VISIBLE);
                btn = (Button) ((Activity)_context).findViewById(R.id.id06_btn_down);
                btn.setVisibility(View.VISIBLE);
            }
        });
        
        // アイテム名
        holder.label.setText(item.getItemName());
        
        // カラーラベルの設定
        switch (item.getColorLabel()) {
        // Sets the label and icon images as view backgrounds, with one drawable for each of the
        // nine label values. After the label, any type other than NOTE gets the folder icon, and
        // this screen has no lock variants.
        case ColorLabel.RED:
            // 赤
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_red);
            break;
        case ColorLabel.ORANGE:
            // オレンジ
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_orange);
            break;
        case ColorLabel.YELLOW:
            // 黄
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_yellow);
            break;
        case ColorLabel.GREEN:
            // 緑
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_green);
            break;
        case ColorLabel.BLUE:
            // 水色
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_blue);
            break;
        case ColorLabel.PURPLE:
            // むらさき
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_purple);
            break;
        case ColorLabel.PINK:
            // ピンク
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_pink);
            break;
        case ColorLabel.BLACK:
            // 黒
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_black);
            break;
        case ColorLabel.NONE:
            // 指定なし
            holder.imagePriority.setBackgroundResource(R.drawable.color_label_none);
            break;
        default:
            break;
        }
        // アイテムタイプのアイコン
        if (item.getItemType() == ItemType.NOTE) {
            // ノートの場合
            holder.imageIcon.setBackgroundResource(R.drawable.adapter_icon_note);
        } else {
            // その他（フォルダ）
            holder.imageIcon.setBackgroundResource(R.drawable.adapter_icon_folder);
        }
        
        // 選択状態の場合は背景色設定
        if (position == ((ItemManualSortActivity)_context).getActivePosition()){
        	// Every bind sets one of the two backgrounds, so a recycled row drops an old
        	// highlight. For example, with active position 0, only the first row gets the theme
        	// drawable.
        	holder.adapter.setBackgroundResource(_BackgroundResource);
        }else{
        	holder.adapter.setBackgroundColor(Color.WHITE);
        }
        holder.label.setText(item.getItemName());

        return convertView;
    }
    
    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout adapter;
        ImageView imagePriority;
        ImageView imageIcon;
        TextView label;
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
}
