/*
 * Keeps one row per item id in the Purchased table of purchase.db, with the state stored as its
 * PurchaseState ordinal. updatePurchase inserts or overwrites a row. isEnableUpgradeLicense looks
 * for the upgrade license id in the PURCHASED state. Both open the database through the helper and
 * close it before returning.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppBillingProductId;

/**
 * 購入済み商品を記録する課金用DB。操作ごとに開いて閉じる
 */
public class PurchaseDatabase {
	private static final String TABLE = "Purchased";
	private final SQLiteOpenHelper _helper;

	public PurchaseDatabase(Context context) {
		_helper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (ItemID TEXT PRIMARY KEY, State INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 商品の購入状態を記録する */
	void updatePurchase(String itemId, Consts.PurchaseState state) {
		ContentValues values = new ContentValues();
		values.put("ItemID", itemId);
		values.put("State", state.ordinal());
		// replace overwrites any row with the same ItemID, the primary key, so a repeated purchase
		// keeps a single row.
		_helper.getWritableDatabase().replace(TABLE, null, values);
		_helper.close();
	}

	/** ライセンスアップグレードが購入済みか */
	public boolean isEnableUpgradeLicense() {
		Cursor cur = _helper.getReadableDatabase().query(TABLE, new String[] {"ItemID"}, "ItemID = ? AND State = ?",
				new String[] {AppBillingProductId.UPGRADE_LICENSE, String.valueOf(Consts.PurchaseState.PURCHASED.ordinal())},
				null, null, null);
		boolean purchased = cur.moveToFirst();
		cur.close();
		_helper.close();
		return purchased;
	}

	public void close() {
		_helper.close();
	}
}
