/*
 * Moves the app's items, notes and timer actions between the database and files, and turns plain
 * text files into new notes. Export reads all three tables through DBAccess, turns each row into a
 * CSVRecord with the matching createCSVRecord_Rec method, and writes one record per line after a
 * type 101 header. Import copies the tables into memory and empties them. It then sends each line,
 * by its first column, to a readCSVRecord_Rec method, reschedules alarms through
 * TimerActionManager, and puts the copy back when a caught exception stops it. Line breaks inside
 * names and note text are escaped by convSeparatorStoC on the way out and restored by
 * convSeparatorCtoS on the way in, so each record fits on one line. The three text imports each
 * store a whole file as one note plus one item, named by getTextTitle from the file's first line.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.CSVRecord;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.TimerActionManager;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Item;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Note;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.TimerAction;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ColorLabel;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.Enable;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.ItemType;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.NewItemPosition;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

/**
 * エクスポート・インポート機能を管理するクラス
 */
public class IOManager {
	
	public static final int ERR_FILE_NOT_FOUND = 0x1001 ;	// ファイルが開けないエラー
	
	// CSVレコードのタイプ定義
	private static final int RECORD_TYPE_BASE_INFO = 101 ;		// アプリバージョン情報など
	/**
	 * Types 201, 202 and 203 carry Item, Note and TimerAction rows. The import switch matches
	 * column 0 against these same numbers, so changing one stops files already exported with it
	 * from loading that type.
	 */
	private static final int RECORD_TYPE_CATEGORY = 201 ;		// アイテム（カテゴリー？）レコード
	private static final int RECORD_TYPE_TASK = 202 ;			// 内容（タスク？）レコード
	private static final int RECORD_TYPE_TIMER = 203 ;			// タイマーレコード
	
	/**
	 * This is the only state the class keeps. It is used for database access, settings, toasts,
	 * package info, string resources and alarm setup, and each public call builds its own DBAccess
	 * from it.
	 */
	private Context _context;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public IOManager(Context context){
		_context = context;
		
	}
	
	
	/**
	 * テキストファイルをエクスポートする
	 * @param dstFilePath
	 * @param text
	 * @return
	 */
	public boolean ExportTextFile(String dstFilePath ,String text){

		
		// Stays false unless both the write and the close succeed, so an error raised while
		// flushing on close also reports false.
		boolean result = false;
		BufferedWriter bw = null;
		
		try {
			// FileOutputStream creates the file or truncates an existing one. A path whose folder
			// is missing or can't be written throws FileNotFoundException, and the method returns
			// false.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dstFilePath), "UTF-8"));
			
			// ファイル書き込み
			bw.write(text);
			// ファイルを閉じる
			bw.close();
			
			result = true;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failed write still closes the file.
			if(bw != null){
				try {
					// After a successful write the writer is already closed here, and closing a
					// BufferedWriter a second time has no effect.
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * MsFolderNoteのデータをエクスポートする
	 * @param dstFilePath ファイルエクスポートパス
	 * @return 処理ステータス
	 */
	public boolean ExportMsFolderNoteData(String dstFilePath){
		
		// Writes one line per record, each ended with "\n": one 101 line, then all items (201),
		// notes (202) and timers (203). On failure it shows toasts, so it needs a thread with a
		// Looper, closes the file and returns false.
		BufferedWriter bw = null;
		try {

			DBAccess dbAccess = new DBAccess(_context);
			
			CSVRecord csvRec;
			
			// 出力ファイルのオープン
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dstFilePath), "UTF-8"));
			
			/**
			 * アプリケーションの基本情報
			 */
			// 出力用CSVレコードの作成
			csvRec = createCSVRecord_Rec100();
			
			// 出力ファイルへの出力
			bw.write(csvRec.GetRecord() + "\n");
			
			// データ出力
			ArrayList<Item> itemlist = new ArrayList<Item>();
			// getItems fills the list it is given. Items go out before notes and timers, but
			// import does not depend on that order because it dispatches each line by its type.
			dbAccess.getItems(itemlist);
			for(int i=0 ; i < itemlist.size() ; i++){
				Item item = itemlist.get(i);
				
				// 出力用CSVレコードの作成
				csvRec = createCSVRecord_Rec201(item);
				
				// 出力ファイルへの出力
				bw.write(csvRec.GetRecord() + "\n");
			}
			
			// データ出力
			ArrayList<Note> notelist = new ArrayList<Note>();
			dbAccess.getNotes(notelist);
			for(int i=0 ; i < notelist.size() ; i++){
				Note note = notelist.get(i);
				
				// 出力用CSVレコードの作成
				csvRec = createCSVRecord_Rec202(note);
				
				// 出力ファイルへの出力
				bw.write(csvRec.GetRecord() + "\n");
			}
			
			// データ出力
			ArrayList<TimerAction> timerActionlist = new ArrayList<TimerAction>();
			dbAccess.getTimerActions(timerActionlist);
			for(int i=0 ; i < timerActionlist.size() ; i++){
				TimerAction timerAction = timerActionlist.get(i);
							
				// 出力用CSVレコードの作成
				csvRec = createCSVRecord_Rec203(timerAction);
				
				// 出力ファイルへの出力
				bw.write(csvRec.GetRecord() + "\n");
			}
			
			
			// ファイルを閉じる
			bw.close();

			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Each failure shows two long toasts: first the exception's class name, then its
			// message.
			Toast.makeText(_context, "UnsupportedEncodingException", Toast.LENGTH_LONG).show();
			Toast.makeText(_context, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(_context, "FileNotFoundException", Toast.LENGTH_LONG).show();
			Toast.makeText(_context, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(_context, "IOException", Toast.LENGTH_LONG).show();
			Toast.makeText(_context, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(_context, "NameNotFoundException", Toast.LENGTH_LONG).show();
			Toast.makeText(_context, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} finally {
			// Also reached after the explicit close. A close failure here is only logged, so the
			// return value stays as decided above.
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}



		
		// Reached only when none of the four caught exceptions was thrown.
		return true;
	}
	
	
	/**
	 * MsFolderNoteのデータをインポートする
	 * @param srcFilePath
	 * @return 処理ステータス
	 */
	public boolean ImportMsFolderNoteData(String srcFilePath) {

		// Every table is emptied before the file is opened, so restored rows keep the IDs stored
		// in the backup instead of being merged with existing rows. The rows there before are
		// kept and put back when the file can't be read or one of its records can't be parsed.
		DBAccess dbAccess = new DBAccess(_context);
		// These lists are what putBackTables restores from. Once the tables are emptied below,
		// they are the only copy of the old rows.
		ArrayList<Item> oldItems = new ArrayList<Item>();
		ArrayList<Note> oldNotes = new ArrayList<Note>();
		ArrayList<TimerAction> oldTimerActions = new ArrayList<TimerAction>();
		dbAccess.getItems(oldItems);
		dbAccess.getNotes(oldNotes);
		dbAccess.getTimerActions(oldTimerActions);

		// 既存データの削除
		dbAccess.deleteAllTables();

		BufferedReader br = null;
		String wk_record;
		CSVRecord csvRec;

		try {
			br = new BufferedReader(new FileReader(srcFilePath));


			// CSVレコード単位で処理を回す
			while(br.ready()){
				// One readLine gives a whole record, because export escapes line breaks inside
				// values.
				wk_record = br.readLine();
				
				csvRec = new CSVRecord();
				csvRec.SetRecord(wk_record);
				
				// カラムが存在しない場合は読み飛ばす
				if(csvRec.GetColumnCount() == 0){
					// A record with zero columns is skipped before column 0 is read as its type.
					continue ;
				}
				
				// カラム0（先頭カラム）の情報よりレコードの種類を判別する
				int recordType = csvRec.GetValueInt(0);
				// A line whose first column holds any other number matches no case and is skipped
				// without error. The type 101 header is read and ignored.
				switch (recordType){
					case RECORD_TYPE_TASK:
						// メモの読み込み
						readCSVRecord_Rec202(dbAccess ,csvRec);
						break;
					case RECORD_TYPE_CATEGORY:
						// 項目の読み込み
						readCSVRecord_Rec201(dbAccess ,csvRec);
						break;
					case RECORD_TYPE_TIMER:
						// タイマーの読み込み
						readCSVRecord_Rec203(dbAccess ,csvRec);
						break;
						
					case RECORD_TYPE_BASE_INFO:
						// 現時点ではなにもしない
						break;
						
				}

			}

			// 登録されたタイマーのリストアップを行う
			TimerActionManager timerActionMan = new TimerActionManager(_context);
			// Runs only after every record is stored, so alarms are set from the full restored
			// timer table. A RuntimeException thrown here also rolls the tables back.
			timerActionMan.setTimerActionAlarm();

	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// putBackTables first discards the rows already inserted from the file, then reinserts
			// the in-memory copy.
			putBackTables(dbAccess, oldItems, oldNotes, oldTimerActions);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			putBackTables(dbAccess, oldItems, oldNotes, oldTimerActions);
			return false;
		} catch (RuntimeException e) {
			// 解析できないレコード
			e.printStackTrace();
			// Catches any runtime error from reading a record's columns, converting its dates or
			// inserting it. One bad line anywhere undoes the whole import, including lines already
			// stored.
			putBackTables(dbAccess, oldItems, oldNotes, oldTimerActions);
			return false;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A return inside finally replaces the result of the try or catch. A failed
					// close therefore gives false even after a full import, and the imported rows
					// stay in place.
					return false;
				}
			}
			
		}
		
		return true;


	}

	
	/**
	 * 失敗したインポートの前のデータに戻す
	 */
	private void putBackTables(DBAccess dbAccess, ArrayList<Item> items, ArrayList<Note> notes, ArrayList<TimerAction> timerActions){
		// Emptied first so that only the saved rows remain, with none of the rows the failed
		// import had already inserted.
		dbAccess.deleteAllTables();
		for(Item item : items){
			// Uses the createItem overload that takes an explicit ID. Parent, note and timer
			// references among the saved rows therefore still point at the same IDs.
			dbAccess.createItem(item.getId(), item.getParentId(), item.getSeqNo(), item.getItemType(), item.getItemName(),
					item.getLastUpdate(), item.getCreateDate(), item.getNoteId(), item.getEnableLock(),
					item.getColorLabel(), item.getDispSubItemCount(), item.getGoogleDocId());
		}
		for(Note note : notes){
			dbAccess.createNote(note.getId(), note.getText());
		}
		for(TimerAction timerAction : timerActions){
			dbAccess.createTimerAction(timerAction.getId(), timerAction.getItemId(), timerAction.getActionDate(),
					timerAction.getActionType(), timerAction.getActionStatus(),
					timerAction.getActionColorLabel(), timerAction.getActionItemId());
		}
	}

	/**
	 * 指定されたNoteEverythingのデータをインポートする
	 * @param srcFilePath
	 * @return 処理ステータス
	 */
	public boolean ImportNoteEverythingData(String srcFilePath ,int exportItemId){

		DBAccess dbAccess = new DBAccess(_context);
		AppSetting appSetting = new AppSetting(_context);

		// 改行コードを取得
		String lineSeparator = System.getProperty("line.separator");
		
		BufferedReader br = null;
		// Collects the whole file in memory, since the note is stored as a single string.
		StringBuffer sb = new StringBuffer();
		String wk_record;
		
		String _item_name;
		int _parent_id;
		
		try {
			br = new BufferedReader(new FileReader(srcFilePath));


			// データを読み込み
			while(br.ready()){
				wk_record = br.readLine();
				// readLine strips LF, CR or CR LF endings, and each line then gets the platform
				// separator instead. A non-empty file therefore always ends with a separator, and
				// an empty file gives an empty note.
				sb.append(wk_record + lineSeparator);
			}

			
		} catch (FileNotFoundException e) {
			// A file that can't be opened or read makes no note, and the method returns false.
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// メモを作成
		String noteStr = sb.toString();
		// The one-argument createNote lets the database choose the ID, which the item below links
		// to through note.getId().
		Note note = dbAccess.createNote(noteStr);
		
		
		// データからアイテム名の作成
		_item_name = getTextTitle(noteStr);

		// インポートした内容からアイテムを作成
		_parent_id = exportItemId;

		// The item goes under the caller's exportItemId with both dates set to now, unlocked, no
		// color label, the count AppSetting.getDispNoteTextCount returns, new-item position BOTTOM
		// and an empty Google Docs ID.
		dbAccess.createItem(_parent_id, ItemType.NOTE, _item_name, new Date(), new Date()
				, note.getId()
				, Enable.FALSE
				, ColorLabel.NONE
				, appSetting.getDispNoteTextCount()
				, NewItemPosition.BOTTOM
				, "");
		
		return true;


	}
	
	/**
	 * 指定されたAKNotepadのデータをインポートする
	 * @param srcFilePath
	 * @return 処理ステータス
	 */
	public boolean ImportAKNotepadData(String srcFilePath ,int exportItemId){

		// Same flow as ImportNoteEverythingData: the whole file becomes one note plus one item
		// under exportItemId, and a file that can't be read gives false.
		DBAccess dbAccess = new DBAccess(_context);
		AppSetting appSetting = new AppSetting(_context);

		// 改行コードを取得
		String lineSeparator = System.getProperty("line.separator");
		
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		String wk_record;
		
		String _item_name;
		int _parent_id;
		
		try {
			br = new BufferedReader(new FileReader(srcFilePath));


			// データを読み込み
			while(br.ready()){
				wk_record = br.readLine();
				sb.append(wk_record + lineSeparator);
			}

			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// メモを作成
		String noteStr = sb.toString();
		// Example: a one-line file holding abc becomes abc plus the separator here, so
		// getTextTitle still finds a separator and names the item abc.
		Note note = dbAccess.createNote(noteStr);
		
		
		// データからアイテム名の作成
		_item_name = getTextTitle(noteStr);

		// インポートした内容からアイテムを作成
		_parent_id = exportItemId;

		dbAccess.createItem(_parent_id, ItemType.NOTE, _item_name, new Date(), new Date()
				, note.getId()
				, Enable.FALSE
				, ColorLabel.NONE
				, appSetting.getDispNoteTextCount()
				, NewItemPosition.BOTTOM
				, "");
		
		return true;


	}

	
	/**
	 * テキストデータをインポートする
	 * @param srcFilePath
	 * @return 処理ステータス
	 */
	public boolean ImportTextData(String srcFilePath ,int exportItemId){

		// Same flow as ImportNoteEverythingData: the whole file becomes one note plus one item
		// under exportItemId, and a file that can't be read gives false.
		DBAccess dbAccess = new DBAccess(_context);
		AppSetting appSetting = new AppSetting(_context);

		// 改行コードを取得
		String lineSeparator = System.getProperty("line.separator");
		
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		String wk_record;
		
		String _item_name;
		int _parent_id;
		
		try {
			br = new BufferedReader(new FileReader(srcFilePath));


			// データを読み込み
			while(br.ready()){
				wk_record = br.readLine();
				sb.append(wk_record + lineSeparator);
			}

			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// メモを作成
		String noteStr = sb.toString();
		// If the file could not be opened or read, the method has already returned, so no note or
		// item is made from partial data.
		Note note = dbAccess.createNote(noteStr);
		
		
		// データからアイテム名の作成
		_item_name = getTextTitle(noteStr);

		// インポートした内容からアイテムを作成
		_parent_id = exportItemId;

		dbAccess.createItem(_parent_id, ItemType.NOTE, _item_name, new Date(), new Date()
				, note.getId()
				, Enable.FALSE
				, ColorLabel.NONE
				, appSetting.getDispNoteTextCount()
				, NewItemPosition.BOTTOM
				, "");
		
		return true;


	}
	
	/**
	 * アプリケーションの一般的な情報を保持するCSVレコードを作成する
	 * @return
	 * @throws PackageManager.NameNotFoundException 
	 */
	private CSVRecord createCSVRecord_Rec100() throws PackageManager.NameNotFoundException{

		// The header has three columns: type 101, versionCode and the export time. Import reads
		// only column 0 of it.
		CSVRecord csvRec = new CSVRecord();
		
		// レコードタイプ
		csvRec.AddValue(RECORD_TYPE_BASE_INFO);
		
		// アプリケーションのバージョン
		PackageInfo packageInfo;
		// Looks up the package named by the app_package string resource. NameNotFoundException
		// goes up to ExportMsFolderNoteData, which toasts and returns false, leaving the already
		// truncated file empty.
		packageInfo = _context.getPackageManager().getPackageInfo(_context.getString(R.string.app_package), PackageManager.GET_META_DATA);
		csvRec.AddValue(packageInfo.versionCode);
		
		// バックアップ実行時刻（現在の時刻）
		String nowDate;
		nowDate = Util.convDateToString_YYYYMMDD_HHMMSS(new Date());
		csvRec.AddValue(nowDate);
		
		return csvRec;
	}


	/**
	 * CSVレコード作成（Itemクラスの情報を作成する）
	 * @param item
	 * @return
	 */
	private CSVRecord createCSVRecord_Rec201(Item item){
		
		// Column order must match the indexes readCSVRecord_Rec201 reads: 0 type, 1 ID, 2 parent
		// ID, 3 sequence, 4 item type, 5 escaped name, 6 last update, 7 created, 8 note ID, 9
		// lock, 10 color label, 11 sub-item count, 12 Google Docs ID.
		CSVRecord csvRec = new CSVRecord();
		
		// レコードタイプ
		csvRec.AddValue(RECORD_TYPE_CATEGORY);
		
		// ID
		csvRec.AddValue(item.getId());
		
		// 親ID
		csvRec.AddValue(item.getParentId());
		
		// 表示順
		csvRec.AddValue(item.getSeqNo());
		
		// アイテムタイプ
		csvRec.AddValue(item.getItemType());
		
		// 名称（改行コードの置換を行う）
		csvRec.AddValue(convSeparatorStoC(item.getItemName()));
		
		// 最終更新時刻
		csvRec.AddValue(Util.convDateToString_YYYYMMDD_HHMMSS(item.getLastUpdate()));
		
		// 作成日付
		csvRec.AddValue(Util.convDateToString_YYYYMMDD_HHMMSS(item.getCreateDate()));
		
		// ノートID
		csvRec.AddValue(item.getNoteId());
		
		// ロック設定
		csvRec.AddValue(item.getEnableLock());
		
		// カラーラベル
		csvRec.AddValue(item.getColorLabel());
		
		// サブアイテムのうち表示するアイテム数
		csvRec.AddValue(item.getDispSubItemCount());

		// Google Docs同期IDの退避
		csvRec.AddValue(item.getGoogleDocId());

		
		return csvRec;
	}
	
	/**
	 * CSVレコード作成（Noteクラスの情報を作成する）
	 * @param note
	 * @return
	 */
	private CSVRecord createCSVRecord_Rec202(Note note){
		
		// Three columns: type 202, the note ID, and the text escaped so it stays on one line.
		// readCSVRecord_Rec202 reads them back at indexes 1 and 2.
		CSVRecord csvRec = new CSVRecord();
		
		// レコードタイプ
		csvRec.AddValue(RECORD_TYPE_TASK);
		
		// 内容ID
		csvRec.AddValue(note.getId());
		
		// 内容（改行コードの置換を行う）
		csvRec.AddValue(convSeparatorStoC(note.getText()));
		
		return csvRec;
	}
	
	/**
	 * CSVレコード作成（TimerActionクラスの情報を作成する）
	 * @param timerAction
	 * @return
	 */
	private CSVRecord createCSVRecord_Rec203(TimerAction timerAction){
		
		// Columns 1 to 7 are read back by readCSVRecord_Rec203 at the same indexes. The action
		// date goes out through Util's YYYYMMDD_HHMMSS format and comes back through
		// Util.convStringToDate.
		CSVRecord csvRec = new CSVRecord();
		
		// レコードタイプ
		csvRec.AddValue(RECORD_TYPE_TIMER);
		
		// ID
		csvRec.AddValue(timerAction.getId());
		
		// アイテムID
		csvRec.AddValue(timerAction.getItemId());
		
		// アクション実行日
		csvRec.AddValue(Util.convDateToString_YYYYMMDD_HHMMSS(timerAction.getActionDate()));
		
		// アクションタイプ
		csvRec.AddValue(timerAction.getActionType());
		
		// アクション状態
		csvRec.AddValue(timerAction.getActionStatus());
		
		// アクションカラー
		csvRec.AddValue(timerAction.getActionColorLabel());
		
		// アクション項目
		csvRec.AddValue(timerAction.getActionItemId());
		
		return csvRec;
	}
	
	/**
	 * CSVレコードを読み込んで項目を登録する
	 * @param dbAccess
	 * @param csv_rec
	 */
	private void readCSVRecord_Rec201(DBAccess dbAccess ,CSVRecord csv_rec){
		// アイテムIDの退避
		int _id = csv_rec.GetValueInt(1);
		
		// 親アイテムIDの退避
		int _parent_id = csv_rec.GetValueInt(2);
		
		// 表示順の退避
		int _seq_no = csv_rec.GetValueInt(3);
		
		// アイテムタイプの退避
		int _item_type = csv_rec.GetValueInt(4);
		
		// 名称の退避（改行コードの置換を行う）
		String _item_name = convSeparatorCtoS(csv_rec.GetValueText(5));
		
		// 最終更新時刻
		String _last_update = csv_rec.GetValueText(6);
		
		// 作成日付
		String _create_date = csv_rec.GetValueText(7);

		// ノートID
		int _note_id = csv_rec.GetValueInt(8);
		
		// ロック設定
		int _enableLock = csv_rec.GetValueInt(9);
		
		// カラーラベル
		int _colorLabel = csv_rec.GetValueInt(10);

		// サブアイテムのうち表示するアイテム数の退避
		int _disp_sub_item_count = csv_rec.GetValueInt(11);
		
		// Google Docs同期IDの退避
		String _google_doc_id = csv_rec.GetValueText(12);

		// DB格納
		dbAccess.createItem(_id ,_parent_id ,_seq_no ,_item_type ,_item_name
				,Util.convStringToDate(_last_update)
				,Util.convStringToDate(_create_date)
				,_note_id
				,_enableLock
				,_colorLabel
				,_disp_sub_item_count
				,_google_doc_id
				);
	}
	
	/**
	 * CSVレコードを読み込んでメモを登録する
	 * @param dbAccess
	 * @param csv_rec
	 */
	private void readCSVRecord_Rec202(DBAccess dbAccess ,CSVRecord csv_rec){
		// 内容IDの退避
		int _note_id = csv_rec.GetValueInt(1);
		
		// メモの内容を退避（改行コードの置換を行う）
		String _text = convSeparatorCtoS(csv_rec.GetValueText(2));
		
		// メモの生成
		dbAccess.createNote(_note_id, _text);
		
	}
	
	
	/**
	 * Stores one type 203 record as a timer action, keeping the ID from the file. The alarm itself
	 * is scheduled only later, by ImportMsFolderNoteData, once all records are read.
	 */
	private void readCSVRecord_Rec203(DBAccess dbAccess ,CSVRecord csv_rec){
		// アラーム設定IDの退避
		int _id = csv_rec.GetValueInt(1);

		// アラーム設定アイテムID
		int _itemId = csv_rec.GetValueInt(2);
		
		// アラーム実行日
		String _actionDateStr = csv_rec.GetValueText(3);
		
		// アクションタイプ
		int _actionType = csv_rec.GetValueInt(4);
		
		// アクション状態
		int _actionStatus = csv_rec.GetValueInt(5);
		
		// アクションでのカラー変更
		int _actionColorLabel = csv_rec.GetValueInt(6);

		// アクションで変更する項目
		int _actionItemId = csv_rec.GetValueInt(7);
		
		
		dbAccess.createTimerAction(_id
				,_itemId
				,Util.convStringToDate(_actionDateStr) 
				,_actionType
				,_actionStatus
				,_actionColorLabel
				,_actionItemId
				);
		
	}
	
	/**
	 * 改行コードの置換（Java内部の改行コードを置換する）
	 * @param src
	 * @return
	 */
	private String convSeparatorStoC(String src){
		String dst;
		
		// Folds CR LF into LF first, so a two-character line end becomes one escape rather than
		// two.
		dst = src.replaceAll("\r\n", "\n");
		// Every remaining CR or LF becomes the two characters backslash and n. The doubled
		// backslashes are needed because replaceAll treats a single one in the replacement as an
		// escape. Example: a, CR LF, b, CR, c becomes a, backslash-n, b, backslash-n, c.
		dst = dst.replaceAll("[\n\r]", "\\\\n");
		
		return dst;
	}
	
	/**
	 * 改行コードの置換（指定された改行コードを置換する）
	 * @param src
	 * @return
	 */
	private String convSeparatorCtoS(String src){
		String dst;

		// 改行コードを取得
		String lineSeparator = System.getProperty("line.separator");
		
		// replace matches literal text, not a regex, so each two-character backslash-n becomes the
		// platform separator. With LF as separator, a, backslash-n, b comes back as a, LF, b.
		dst = src.replace("\\n", lineSeparator);
		
		return dst;
	}
	
	/**
	 * データからアイテム名を作成する
	 * @param srcText
	 * @return
	 */
	private String getTextTitle(String srcText){
		int pos;
		String dstText;
		
		// 改行コードを取得
		String lineSeparator = System.getProperty("line.separator");
		
		// 改行コード位置の検索
		pos = srcText.indexOf(lineSeparator);
		
		// The 40-character limit holds in both branches. Text of Shopping, separator, milk has pos
		// 8 and gives Shopping. Fifty characters with no separator give the first 40, and so does
		// a separator at 45. Text that starts with a separator gives an empty name.
		if(pos == -1){
			// 改行が存在しない場合
			if(srcText.length() < 40){
				// 文字数が指定以内の場合
				dstText = srcText;
			} else {
				// 文字数が指定より大きい場合
				dstText = srcText.substring(0 ,40);
			}
		} else {
			// 改行が存在する場合
			if(pos < 40){
				// 改行位置が指定文字数より小さい
				//  →改行位置までを切り出し
				dstText = srcText.substring(0 ,pos);
			} else {
				// 改行位置が指定文字数よりも大きい
				//  →指定文字数分のみ切り取り
				dstText = srcText.substring(0 ,40);
			}
		}
		
		return dstText;
	}

}// end of class
