/*
 * Sends billing requests to the market through MarketBilling.market, which answers at once with
 * lists of item ids. Each returned id is recorded as PURCHASED in PurchaseDatabase, and the
 * results are handed to ResponseHandler, which posts them to the registered observer. setContext
 * must be called before any request, because every request reads the package name from the stored
 * context. A purchase reports RESULT_USER_CANCELED when no ids come back and RESULT_OK otherwise;
 * a restore always reports RESULT_OK.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Billing;

import android.content.Context;

import com.android.vending.billing.MarketBilling;

import java.util.List;

/**
 * マーケットの課金サービスへ要求を送り、応答を購入DBとResponseHandlerへ渡す
 */
public class BillingService {
	private Context _context;

	/** 購入要求 */
	public class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String itemId, String developerPayload) {
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** 購入履歴の復元要求 */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		_context = context;
	}

	public boolean checkBillingSupported() {
		boolean supported = MarketBilling.market.checkBillingSupported(_context.getPackageName());
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	/** 購入を要求する。要求を送れなかった場合は false */
	public boolean requestPurchase(String itemId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(itemId, developerPayload);
		List<String> purchased = MarketBilling.market.requestPurchase(_context.getPackageName(), itemId, developerPayload);
		// Purchase-state callbacks for the returned ids are delivered before the response code, so
		// the observer sees the items first.
		recordPurchases(purchased, developerPayload);
		ResponseHandler.responseCodeReceived(request,
				purchased.isEmpty() ? Consts.ResponseCode.RESULT_USER_CANCELED : Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public boolean restoreTransactions() {
		List<String> purchased = MarketBilling.market.restoreTransactions(_context.getPackageName());
		recordPurchases(purchased, null);
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	/**
	 * With an empty list nothing is written or delivered.
	 */
	private void recordPurchases(List<String> itemIds, String developerPayload) {
		PurchaseDatabase db = new PurchaseDatabase(_context);
		for (String itemId : itemIds) {
			db.updatePurchase(itemId, Consts.PurchaseState.PURCHASED);
			ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, itemId, System.currentTimeMillis(), developerPayload);
		}
		db.close();
	}

	/** マーケットとの接続を解く（このマーケットは常駐接続を持たない） */
	public void unbind() {
	}
}
