/*
 * Holds at most one registered PurchaseObserver in a static field. Each billing result is wrapped
 * in a Callback, which deliver posts through that observer's Handler. When no observer is
 * registered, the result is dropped, not queued.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Billing;

/**
 * マーケットの応答を登録中のPurchaseObserverへ、そのHandler経由で届ける
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears only when the given observer is still the registered one, so a late unregister
		// from an old screen does not remove a newer registration.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	private static synchronized void deliver(final Callback callback) {
		// The observer is captured at delivery time, so the callback runs against it even if
		// another observer registers before the Handler runs it.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					callback.call(observer);
				}
			});
		}
	}

	private interface Callback {
		void call(PurchaseObserver observer);
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		deliver(new Callback() {
			public void call(PurchaseObserver observer) {
				observer.onBillingSupported(supported);
			}
		});
	}

	static void purchaseResponse(final Consts.PurchaseState state, final String itemId,
			final long purchaseTime, final String developerPayload) {
		deliver(new Callback() {
			public void call(PurchaseObserver observer) {
				// Quantity is always reported as 1.
				observer.onPurchaseStateChange(state, itemId, 1, purchaseTime, developerPayload);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode code) {
		deliver(new Callback() {
			public void call(PurchaseObserver observer) {
				observer.onRequestPurchaseResponse(request, code);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode code) {
		deliver(new Callback() {
			public void call(PurchaseObserver observer) {
				observer.onRestoreTransactionsResponse(request, code);
			}
		});
	}
}
