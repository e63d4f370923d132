/*
 * Base class that screens extend to receive billing results; ResponseHandler calls post to run
 * each callback on the Handler given here.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Billing;

import android.app.Activity;
import android.os.Handler;

/**
 * マーケットの応答を受け取る画面側のオブザーバ。応答はコンストラクタで渡されたHandlerのスレッドで呼ばれる。
 */
public abstract class PurchaseObserver {
	private final Activity _activity;
	private final Handler _handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		_activity = activity;
		_handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Drops the callback while the activity is finishing, so no result reaches a screen that is
	 * closing.
	 */
	void post(Runnable callback) {
		if (!_activity.isFinishing()) {
			_handler.post(callback);
		}
	}
}
