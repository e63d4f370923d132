/*
 * Creates and upgrades the app's SQLite database, which holds the Item, Note and TimerAction
 * tables. SQLiteOpenHelper calls onCreate on first open and calls onUpgrade when DB_VERSION
 * exceeds the stored version.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper  {

	/**
	 * DB名
	 */
	private final static String DB_NAME = "MsFolderNote.db";

	/**
	 * DBバージョン
	 */
	private final static int DB_VERSION = 1;

	/**
	 * DBヘルパー
	 * @param con コンテキスト
	 */
	public DBHelper(Context con) {
		// 第３引数はFactoryだがnullでいい
		super(con, DB_NAME, null, DB_VERSION);
	}

    /**
     * テーブル構築
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	this.createTable(db);
    }

    /**
     * DBアップグレード
     * 全テーブルを削除して作り直す
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops all three tables and recreates them empty, so every stored item, note
		// and timer action is lost. The create statements use if not exists, so onCreate can also
		// run over tables that still exist.
		String sql;

		sql= "drop table if exists Item";
		db.execSQL(sql);

		sql= "drop table if exists Note";
		db.execSQL(sql);

		sql= "drop table if exists TimerAction";
		db.execSQL(sql);

		this.onCreate(db);
    }

    /**
     * テーブル構築
     * @param db
     */
    private void createTable( SQLiteDatabase db){
		String sql;
		
		sql= "create table if not exists Item(";
		// int primary key is not the exact INTEGER PRIMARY KEY form, so ID is not a rowid alias
		// and is not assigned automatically; callers must supply unique IDs.
		sql += "ID" + " int primary key, ";
		sql += "ParentID" + " int, ";
		sql += "SeqNo" + " int, ";
		sql += "ItemType" + " int, ";
		sql += "ItemName" + " text, ";
		sql += "LastUpdate" + " text, ";
		sql += "CreateDate" + " text, ";
		sql += "NoteID" + " int, ";
		sql += "EnableLock" + " int, ";
		sql += "ColorLabel" + " int, ";
		sql += "DispSubItemCount" + " int, ";
		sql += "GoogleDocID" + " text ";
		sql += ")";
		db.execSQL(sql);
		
		sql = "create table if not exists Note(";
		sql += "ID" + " int primary key, ";
		sql += "Text" + " text ";
		sql += ")";
		db.execSQL(sql);
		
		sql = "create table if not exists TimerAction(";
		sql += "ID" + " int primary key, ";
		sql += "ItemID" + " int, ";
		sql += "ActionDate" + " text, ";
		sql += "ActionType" + " int, ";
		sql += "ActionStatus" + " int, ";
		sql += "ActionColorLabel" + " int, ";
		sql += "ActionItemID" + " int ";
		sql += ")";
		db.execSQL(sql);
    	
    }


}
