/*
 * Holds the content URIs and column names shared by DatabaseProvider and its callers, with one
 * nested constants class per table.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Control;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * ContentProviderでやりとりするテーブルのカラムと、Uriの定義
 */
public class FolderNoteFreeDatabase {

	/**
	 * Each CONTENT_ALL_URI is built from this authority, and DatabaseProvider registers its URI
	 * patterns under it.
	 */
	public static final String AUTHORITY
		= "jp.garlevio.monmonserver.MsFolderNoteFree.Control.FolderNoteFreeDatabase";

	/**
	 * Noteテーブルのカラムと、Uriの定義
	 */
	public static final class Notes implements BaseColumns {
	    private Notes() {
	    }
	    
	    /**
	     * The path segment after the authority must equal the one DatabaseProvider registers for
	     * this table, or query rejects the URI.
	     */
	    public static final Uri CONTENT_ALL_URI = 
	    	Uri.parse("content://" + AUTHORITY + "/Notes");

	    /**
	     * These column names match the Note table in DBHelper; _ID comes from BaseColumns and is
	     * served by the provider as an alias of ID.
	     */
	    public static final String ID = "ID";
	    public static final String TEXT = "Text";
		
	}
	
	/**
	 * Itemテーブルのカラムと、Uriの定義
	 */
	public static final class Items implements BaseColumns {
	    private Items() {
	    }
	    
	    public static final Uri CONTENT_ALL_URI = 
	    	Uri.parse("content://" + AUTHORITY + "/Items");

	    public static final String ID = "ID";
	    public static final String ITEM_NAME = "ItemName";
	    public static final String PARENT_ID = "ParentID";
	    public static final String SEQ_NO = "SeqNo";
	    public static final String ITEM_TYPE = "ItemType";
	    public static final String LAST_UPDATE = "LastUpdate";
	    public static final String CREATE_DATE = "CreateDate";
	    public static final String NOTE_ID = "NoteID";
	    public static final String ENABLE_LOCK = "EnableLock";
	    public static final String COLOR_LABEL = "ColorLabel";
	    public static final String DISP_SUB_ITEM_COUNT = "DispSubItemCount";
	    /**
	     * SQLite compares column names without regard to case, so this value still names the
	     * GoogleDocID column that DBHelper creates.
	     */
	    public static final String GOOGLE_DOC_ID = "GoogleDocId";

	}

	/**
	 * TimerActionテーブルのカラムと、Uriの定義
	 */
	public static final class TimerActions implements BaseColumns {
	    private TimerActions() {
	    }
	    
	    public static final Uri CONTENT_ALL_URI = 
	    	Uri.parse("content://" + AUTHORITY + "/TimerActions");

	    public static final String ID = "ID";
	    public static final String ITEM_ID = "ItemID";
	    public static final String ACTION_DATE = "ActionDate";
	    public static final String ACTION_TYPE = "ActionType";
	    public static final String ACTION_STATUS = "ActionStatus";
	    public static final String ACTION_COLOR_LABEL = "ActionColorLabel";
	    public static final String ACTION_ITEM_ID = "ActionItemID";
        
	}
	
	
}
