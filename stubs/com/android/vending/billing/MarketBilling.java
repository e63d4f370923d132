/*
 * Stand-in for the market's in-app billing service, which can't be had here. It answers as a
 * market would for a user who has not paid: billing is supported, a purchase request ends without
 * a purchase, and a restore finds no transaction. Only test code may put another market in place.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class MarketBilling {
	/** The market that the app reaches. */
	public static MarketBilling market = new MarketBilling();

	public boolean checkBillingSupported(String packageName) {
		return true;
	}

	/** Returns the item ids that the purchase bought: none, as nobody pays here. */
	public List<String> requestPurchase(String packageName, String itemId, String developerPayload) {
		return new ArrayList<String>();
	}

	/** Returns the item ids that this user has bought: none. */
	public List<String> restoreTransactions(String packageName) {
		return new ArrayList<String>();
	}
}
