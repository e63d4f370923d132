/*
 * Holds one comma-separated line as a list of column strings: SetRecord clears the list and splits
 * the text, the Add, Set, Insert and Delete methods edit columns by zero-based index, and
 * GetRecord joins them back into one line. A column that contains a comma is wrapped in double
 * quotes on output. A column that starts with a double quote and is closed by a quote followed by
 * a comma is read back without the quotes, so a value such as a,b comes back unchanged from
 * GetRecord then SetRecord. Only a single line is handled; rows are not supported.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import java.util.ArrayList;

/*
 * CSVレコード処理クラス
 * 文字列をカンマ区切りの形式から各列の要素にアクセスしやすい形式に変換する
 * （行はできません）
 */
public class CSVRecord {

	// CSVレコードを文字列配列の形判で保持（カラム単位・カンマ区切り文字データは削除）
	ArrayList<String> _columnArray;

	//*************************************************************************************
	//
	// コンストラクタ
	//
	//*************************************************************************************
	public CSVRecord(){

		// Starts empty, so GetColumnCount is 0 and GetRecord returns an empty string until columns
		// are added or SetRecord is called.
		_columnArray = new ArrayList<String>();
	}

	//*************************************************************************************
	//
	// パブリックメソッド
	//
	//*************************************************************************************

	/*
	 * レコードテキストセット
	 */
	public void SetRecord(String record){
		// Clearing first makes SetRecord replace the columns rather than add to them; without it a
		// second call would put the new columns after the old ones.
		DeleteColumnArray();
		ConvRecordToColumnArray(record);
	}

	/*
	 * レコードテキストゲット
	 */
	public String GetRecord(){
		String record = ConvColumnArrayToRecord();
		return record;
	}

	/*
	 * カラムに要素を追加
	 */
	public void AddValue(String value){
		_columnArray.add(value);
	}
	/**
	 * Stores the decimal text, e.g. -12 becomes "-12", so GetValueInt can parse it back.
	 */
	public void AddValue(int value){
		_columnArray.add(Integer.toString(value));
	}

	/*
	 * カラムの要素に値をセット
	 */
	public boolean SetValue(int index,String value){
		boolean rc = true;
		// Only an existing index from 0 to size-1 is replaced; any other index leaves the list
		// unchanged and returns false.
		if(index < _columnArray.size() && index >= 0){
			_columnArray.set(index, value);
		}else{
			rc = false;
		}
		return rc;
	}
	public boolean SetValue(int index,int value){
		String csValue = Integer.toString(value);
		boolean rc = SetValue(index,csValue);
		return rc;
	}

	/*
	 * カラムの要素の値を取得
	 */
	public String GetValueText(int index){
		// An out-of-range index yields an empty string instead of throwing, which looks the same
		// as a column that holds an empty value.
		if(index < _columnArray.size() && index >= 0){
			return _columnArray.get(index);
		}else{
			return "";
		}
	}
	public int GetValueInt(int index){
		// Unlike GetValueText, an index outside 0 to size-1 throws IndexOutOfBoundsException, and
		// text that is not a decimal int, including an empty column, throws NumberFormatException.
		String text = _columnArray.get(index);
		int value = Integer.parseInt(text);
		return value;
	}

	/*
	 * カラムの要素を追加
	 */
	public boolean InsertValue(int index,String value){
		boolean rc = true;
		// Inserts before an existing column and shifts later ones right; because index must be
		// below size, an insert at index == size returns false, so AddValue is the way to put a
		// column at the end.
		if(index < _columnArray.size() && index >= 0){
			_columnArray.add(index,value);
		}else{
			rc = false;
		}
		return rc;
	}
	public boolean InsertValue(int index,int value){
		String csValue = Integer.toString(value);
		boolean rc = InsertValue(index,csValue);
		return rc;
	}

	/*
	 * カラムの要素を削除
	 */
	public boolean DeleteValue(int index){
		boolean rc = true;
		// Removing shifts later columns left, so any index a caller holds past this one now points
		// one column further on.
		if(index < _columnArray.size() && index >= 0){
			_columnArray.remove(index);
		}else{
			rc = false;
		}
		return rc;
	}

	/*
	 * カラムの数を返す
	 */
	public int GetColumnCount(){
		return _columnArray.size();
	}

	//*************************************************************************************
	//
	// プライベートメソッド
	//
	//*************************************************************************************

	/*
	 * レコードからカラム配列オブジェクトに値を設定
	 */
	void ConvRecordToColumnArray(String record){

		// The appended comma makes the last column end with a comma like the others. For example,
		// "a,b" becomes "a,b,", giving "a" and "b" and then an empty remainder. An empty record
		// gives no columns, and "a," gives "a" and "".
		if(record.length() == 0)return;
		String tempRecord = record + ",";

		for(;;){
			boolean stringFlg = false;
			int pos = 0;
			// A leading quote marks a quoted value that ends at the first quote-comma pair after
			// it; for example the text "a,b",c, finds that pair at index 4, stores a,b and
			// continues with c, as the remainder.
			if(tempRecord.charAt(0) == '"'){
				// 先頭の文字が「"」→文字列（文字列内にカンマがある）
				pos = tempRecord.indexOf("\",", 1);
				if(pos >= 0)stringFlg = true;
				else{
					// 終端の「"」が存在しない場合、一番近い「,」を探す（先頭の「"」も値に残す）
					pos = tempRecord.indexOf(",");
					stringFlg = false;
				}
			}else{ // 文字列
				// The appended trailing comma stays at the end of every non-empty remainder, so
				// this search finds a comma on each pass.
				pos = tempRecord.indexOf(",");
				if(pos >= 0)stringFlg = false;
			}
			String temp;
			if(stringFlg == false){
				temp = tempRecord.substring(0,pos);
				_columnArray.add(temp);
				temp = tempRecord.substring(pos+1,tempRecord.length());
			}else{
				// Starts after the opening quote and stops before the closing one, then skips both
				// characters of the quote-comma pair.
				temp = tempRecord.substring(1,pos);
				_columnArray.add(temp);
				temp = tempRecord.substring(pos+2,tempRecord.length());
			}
			tempRecord = temp;
			// An empty remainder means the final appended comma has been consumed, so every column
			// has been read.
			if(temp.length() == 0)break;
		}
	}

	/*
	 * カラム配列オブジェクトからレコードに値を設定
	 */
	String ConvColumnArrayToRecord(){
		String record = "";

		if(_columnArray.size() != 0){
			for(int loop = 0; loop < _columnArray.size(); loop++){
				String tempValue = _columnArray.get(loop);
				// Only values containing a comma get quotes; each value is followed by a comma and
				// the substring below strips the last one, e.g. columns x and a,b give x,"a,b".
				if(tempValue.indexOf(",") >= 0)
					record += "\"" + tempValue + "\",";
				else
					record += tempValue + ",";
			}
			record = record.substring(0,record.length()-1);
			return record;
		}else{
			// No columns gives "", which SetRecord reads back as no columns.
			return "";
		}
	}

	/*
	 *  カラム配列オブジェクトを削除
	 */
	void DeleteColumnArray(){
		_columnArray.clear();
	}

}
