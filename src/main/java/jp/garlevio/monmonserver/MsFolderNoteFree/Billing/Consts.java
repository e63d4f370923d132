/*
 * Enums for purchase states and market response codes; PurchaseState ordinals are stored in
 * PurchaseDatabase, so reordering changes the meaning of stored rows.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Billing;

/**
 * アプリ内課金の定数
 */
public class Consts {
	/** 購入状態 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** マーケットからの応答コード */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE
	}
}
