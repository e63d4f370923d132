/*
 * Keeps clipboard state in the private SharedPreferences file named ClipBoard: a status code, a
 * single item ID, and a list of item IDs stored as one comma-separated string through CSVRecord.
 * Each setter commits at once, so the value is stored before it returns, and the getters read it
 * back with a default when nothing was stored.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ClipBoardStatus;

public class ClipBoard {
	// クリップステータス
	private static final String KEY_CLIP_STATUS = "KEY_CLIP_STATUS";
	// アイテムID
	private static final String KEY_ITEM_ID = "KEY_ITEM_ID";
	// アイテムIDリスト
	// 文字列型で、カンマ区切りのリストを格納
	private static final String KEY_ITEM_ID_LIST = "KEY_ITEM_ID_LIST";
	
	private SharedPreferences _pref;
	private SharedPreferences.Editor _editor;

	/*
	 * コンストラクタ
	 */
	public ClipBoard(Context context){
		_pref = context.getSharedPreferences("ClipBoard", Context.MODE_PRIVATE);
		_editor = _pref.edit();
	}
	
	/*
	 * クリップステータスを取得
	 */
	public int getClipStatus(){
		int status = _pref.getInt(KEY_CLIP_STATUS, ClipBoardStatus.NOTHING);
		return status;
	}
	
	/*
	 * クリップステータスをセット
	 */
	public void setClipStatus(int status){
		_editor.putInt(KEY_CLIP_STATUS, status);
		_editor.commit();
	}

	/*
	 * アイテムIDを取得
	 */
	public int getItemID(){
		int itemID = _pref.getInt(KEY_ITEM_ID, 0);
		return itemID;
	}
	
	/*
	 * アイテムIDをセット
	 */
	public void setItemID(int itemID){
		_editor.putInt(KEY_ITEM_ID, itemID);
		_editor.commit();
	}
	
	/*
	 * アイテムIDリストを取得
	 */
	public ArrayList<Integer> getItemIdList(){
		ArrayList<Integer> list = new ArrayList<Integer>();
		// An unset list reads as an empty string, which CSVRecord parses to no columns, so the
		// result is an empty list; stored text 3,7 gives the list 3 and 7.
		String textItemIdList = _pref.getString(KEY_ITEM_ID_LIST, "");
		// 文字列をカンマ区切りで整数値型のリストに変換
		CSVRecord csvRec = new CSVRecord();
		csvRec.SetRecord(textItemIdList);
		int size = csvRec.GetColumnCount();
		for(int i = 0; i < size; i++){
			list.add(csvRec.GetValueInt(i));
		}
		
		return list;
	}
	
	public void SetItemIdList(ArrayList<Integer> list){
		CSVRecord csvRec = new CSVRecord();
		// 整数値型のリストから文字列にカンマ区切りに変換
		int size = list.size();
		for(int i = 0; i < size; i++){
			Integer nValue = list.get(i);
			// Each Integer is unboxed to reach the int overload, so a null element throws
			// NullPointerException; integers hold no commas, so no quoting is applied to the
			// joined text.
			csvRec.AddValue(nValue);
		}
		_editor.putString(KEY_ITEM_ID_LIST, csvRec.GetRecord());
		_editor.commit();
	}

}
