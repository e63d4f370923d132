/*
 * Exposes the three tables to other components as a read-only content provider: only query does
 * work, while insert, delete, update and getType return null or 0. query matches the URI to a
 * table and applies that table's projection map so only listed columns come back. It then runs the
 * query on a database from the helper created in onCreate. Each map also offers _id as an alias
 * for ID.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Control;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import jp.garlevio.monmonserver.MsFolderNoteFree.Control.FolderNoteFreeDatabase.Items;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.FolderNoteFreeDatabase.Notes;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.FolderNoteFreeDatabase.TimerActions;

public class DatabaseProvider extends ContentProvider {

	private static final int NOTES = 1;
	private static final int ITEMS = 2;
	private static final int TIMERACTIONS = 3;

	private static final UriMatcher URI_MATCHER;
	private static HashMap<String, String> NOTES_PROJECTION_MAP;
	private static HashMap<String, String> ITEMS_PROJECTION_MAP;
	private static HashMap<String, String> TIMERACTIONS_PROJECTION_MAP;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(FolderNoteFreeDatabase.AUTHORITY, "Notes", NOTES);
		URI_MATCHER.addURI(FolderNoteFreeDatabase.AUTHORITY, "Items", ITEMS);
		URI_MATCHER.addURI(FolderNoteFreeDatabase.AUTHORITY, "TimerActions", TIMERACTIONS);

		NOTES_PROJECTION_MAP = new HashMap<String, String>();	
		// BaseColumns._ID is answered with ID AS _id, which gives cursors the _id column that
		// CursorAdapter needs.
		NOTES_PROJECTION_MAP.put(Notes._ID, Notes.ID + " AS " + Notes._ID);
		NOTES_PROJECTION_MAP.put(Notes.ID, Notes.ID);
		NOTES_PROJECTION_MAP.put(Notes.TEXT, Notes.TEXT);

		ITEMS_PROJECTION_MAP = new HashMap<String, String>();
		ITEMS_PROJECTION_MAP.put(Items._ID, Items.ID + " AS " + Items._ID);
		ITEMS_PROJECTION_MAP.put(Items.ID, Items.ID);
		ITEMS_PROJECTION_MAP.put(Items.PARENT_ID, Items.PARENT_ID);
		ITEMS_PROJECTION_MAP.put(Items.SEQ_NO, Items.SEQ_NO);
		ITEMS_PROJECTION_MAP.put(Items.ITEM_TYPE, Items.ITEM_TYPE);
		ITEMS_PROJECTION_MAP.put(Items.ITEM_NAME, Items.ITEM_NAME);
		ITEMS_PROJECTION_MAP.put(Items.LAST_UPDATE, Items.LAST_UPDATE);
		ITEMS_PROJECTION_MAP.put(Items.CREATE_DATE, Items.CREATE_DATE);
		ITEMS_PROJECTION_MAP.put(Items.NOTE_ID, Items.NOTE_ID);
		ITEMS_PROJECTION_MAP.put(Items.ENABLE_LOCK, Items.ENABLE_LOCK);
		ITEMS_PROJECTION_MAP.put(Items.COLOR_LABEL, Items.COLOR_LABEL);
		ITEMS_PROJECTION_MAP.put(Items.DISP_SUB_ITEM_COUNT, Items.DISP_SUB_ITEM_COUNT);
		ITEMS_PROJECTION_MAP.put(Items.GOOGLE_DOC_ID, Items.GOOGLE_DOC_ID);

		TIMERACTIONS_PROJECTION_MAP = new HashMap<String, String>();			
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions._ID, TimerActions.ID + " AS " + TimerActions._ID);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ID, TimerActions.ID);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ITEM_ID, TimerActions.ITEM_ID);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ACTION_DATE, TimerActions.ACTION_DATE);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ACTION_TYPE, TimerActions.ACTION_TYPE);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ACTION_STATUS, TimerActions.ACTION_STATUS);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ACTION_COLOR_LABEL, TimerActions.ACTION_COLOR_LABEL);
		TIMERACTIONS_PROJECTION_MAP.put(TimerActions.ACTION_ITEM_ID, TimerActions.ACTION_ITEM_ID);
		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	// 全クエリで共有するDBヘルパー
	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database file is opened, or created through
		// DBHelper.onCreate, on the first getReadableDatabase call in query.
		dbHelper = new DBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // In strict mode the builder checks the caller's selection before running it. With a
        // projection map set, a requested column missing from the map is refused with
        // IllegalArgumentException, and a null projection returns every mapped column.
        qb.setStrict(true);

        // Only the three exact paths resolve to a table; anything else throws before the database
        // is touched.
        switch (URI_MATCHER.match(uri)) {
        case NOTES:
            qb.setTables("Note");
            // 返す列を指定する
            qb.setProjectionMap(NOTES_PROJECTION_MAP);
            break;
        case ITEMS:
            qb.setTables("Item");
            // 返す列を指定する
            qb.setProjectionMap(ITEMS_PROJECTION_MAP);
        	break;
        case TIMERACTIONS:
            qb.setTables("TimerAction");
            // 返す列を指定する
            qb.setProjectionMap(TIMERACTIONS_PROJECTION_MAP);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // DB取得、クエリ発行、結果を返す
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //クエリ発行
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // 変更通知を受けるUriを登録する
        c.setNotificationUri(
        	getContext().getContentResolver(), uri);

        // The returned cursor is registered for changes on the requested uri, so a notifyChange on
        // that uri lets its observers requery. Group by and having are always passed as null, so
        // callers cannot use them.
        return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
