/*
 * Robolectric tests of what the free app shows or allows by licence state (trial start date,
 * market billing and paid-version activation), plus the content provider other apps query.
 * startedDaysAgo() writes the first-start date into AppSetting so the next launch sees the trial
 * as running or over, and ad() returns the class of the first view in an ad layout, or null when
 * the layout is empty. MarketBilling.market is a static the app purchases through; one test swaps
 * in PayingMarket, and unpaidMarket() puts back a plain MarketBilling after every test so no later
 * test inherits a completed purchase.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.vending.billing.MarketBilling;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AdvertiseActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.AppBillingActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.NoteViewActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.PaidVersionActivateActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Activity.SettingMenuActivity;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.FolderNoteFreeDatabase;
import mediba.ad.sdk.android.openx.MasAdView;

/** Ads after the trial, billing, the paid-version activation and the provider. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/** Test-only market that completes every purchase. */
	static class PayingMarket extends MarketBilling {
		/**
		 * Shared by both methods, so once an item is bought restoreTransactions reports it too.
		 */
		final List<String> bought = new ArrayList<String>();

		@Override
		public List<String> requestPurchase(String packageName, String itemId, String developerPayload) {
			bought.add(itemId);
			return bought;
		}

		@Override
		public List<String> restoreTransactions(String packageName) {
			return bought;
		}
	}

	@After
	public void unpaidMarket() {
		MarketBilling.market = new MarketBilling();
	}

	static void startedDaysAgo(int days) {
		// The long literal keeps the product from overflowing int: 15 days is 1,296,000,000 ms,
		// which fits, but 30 days is 2,592,000,000, above the int maximum of 2,147,483,647.
		new AppSetting(RuntimeEnvironment.getApplication()).setInitStartDate(
				Util.convDateToString_YYYYMMDD_HHMMSS(new Date(System.currentTimeMillis() - days * 86400000L)));
	}

	static Class<?> ad(Activity screen, int layout) {
		LinearLayout adv = screen.findViewById(layout);
		return adv.getChildCount() == 0 ? null : adv.getChildAt(0).getClass();
	}

	@Test
	public void adsShowAfterTheTrialWithoutLicence() throws Exception {
		// Day 14 is still in the trial, so no ad view is added.
		startedDaysAgo(14);   // the trial's last day
		Activity list = Screen.launch().get();
		assertEquals(null, ad(list, R.id.id01_layout_adv));

		// One day later the trial is over and MasAdView appears on the main list and the settings
		// menu.
		startedDaysAgo(15);
		list = Screen.launch().get();
		assertEquals(MasAdView.class, ad(list, R.id.id01_layout_adv));
		assertEquals(MasAdView.class, ad(Robolectric.buildActivity(SettingMenuActivity.class).setup().get(), R.id.id29_layout_adv));
		// With setCanAdvertise(0) the preview gets an AdView instead of a MasAdView.
		new AppSetting(list).setCanAdvertise(0);   // mediba tried and never shown: AdMob next
		Intent preview = new Intent(list, NoteViewActivity.class).putExtra("item_id", new DBAccess(list).getItem_Root().getId() + 2);
		assertEquals(AdView.class, ad(Robolectric.buildActivity(NoteViewActivity.class, preview).setup().get(), R.id.id16_layout_adv));

		// An activated paid version removes the ads even after the trial.
		new AppSetting(list).setPurchasedPaidVersion(1);   // activated paid version
		assertEquals(null, ad(Screen.launch().get(), R.id.id01_layout_adv));
	}

	@Test
	public void unpaidMarketKeepsThePurchaseButtonAndPaidOneRemovesAds() throws Exception {
		startedDaysAgo(30);
		Activity list = Screen.launch().get();
		Activity billing = Robolectric.buildActivity(AppBillingActivity.class).setup().get();
		// Idling the main looper runs the queued work so the restore has finished before
		// getBillingDBInitialized is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new AppSetting(list).getBillingDBInitialized());   // restored once
		Button buy = billing.findViewById(R.id.id27_btn_billing);
		buy.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The plain MarketBilling completes no purchase, so the button stays enabled and the ads
		// remain.
		assertTrue(buy.isEnabled());
		assertEquals(MasAdView.class, ad(Screen.launch().get(), R.id.id01_layout_adv));

		MarketBilling.market = new PayingMarket();
		buy.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// PayingMarket completes it: the button is disabled with the done text and the ads
		// disappear.
		assertFalse(buy.isEnabled());
		assertEquals(list.getString(R.string.s27_btn_billing_done), buy.getText().toString());
		assertEquals(null, ad(Screen.launch().get(), R.id.id01_layout_adv));

		billing.findViewById(R.id.id27_btn_paid_version).performClick();
		assertEquals(PaidVersionActivateActivity.class.getName(),
				shadowOf(billing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activationNeedsTheFullAppWithTheSameSignature() throws Exception {
		Activity list = Screen.launch().get();
		PackageManager pm = list.getPackageManager();
		Button activate = Robolectric.buildActivity(PaidVersionActivateActivity.class).setup().get().findViewById(R.id.id28_btn_activate);
		// Without the full app installed, the activate button is disabled.
		assertFalse(activate.isEnabled());

		PackageInfo full = new PackageInfo();
		full.packageName = "jp.garlevio.monmonserver.MsFolderNote";
		full.signatures = new Signature[] { new Signature("0a0b") };
		// The full app's package gets one signature and this app's own package another.
		shadowOf(pm).installPackage(full);
		PackageInfo self = pm.getPackageInfo(list.getPackageName(), 0);
		self.signatures = new Signature[] { new Signature("0c0d") };
		shadowOf(pm).installPackage(self);
		activate = Robolectric.buildActivity(PaidVersionActivateActivity.class).setup().get().findViewById(R.id.id28_btn_activate);
		assertFalse(activate.isEnabled());   // another key

		// Giving both packages the same signature array enables activation; a click stores
		// purchasedPaidVersion 1 and relabels the button.
		self.signatures = full.signatures;
		shadowOf(pm).installPackage(self);
		activate = Robolectric.buildActivity(PaidVersionActivateActivity.class).setup().get().findViewById(R.id.id28_btn_activate);
		assertTrue(activate.isEnabled());
		activate.performClick();
		assertEquals(1, new AppSetting(list).getPurchasedPaidVersion());
		assertEquals(list.getString(R.string.s28_btn_activated), activate.getText().toString());
	}

	@Test
	public void advertiseScreenLinksToTheMarketOrCloses() throws Exception {
		Activity ad = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
		ad.findViewById(R.id.id25_btn_goto_market).performClick();
		Intent market = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market button opens a market search link with ACTION_VIEW; the use-free button
		// finishes the screen.
		assertTrue(market.getDataString().startsWith("http://market.android.com/search"));
		ad.findViewById(R.id.id25_btn_use_free).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void providerAnswersOtherAppsAndRefusesUnknownUris() throws Exception {
		Activity list = Screen.launch().get();
		DBAccess db = new DBAccess(list);
		// A timer action for item 2 gives the TimerActions table one row to read back.
		db.createTimerAction(2, new Date(), 0, 0, 8, -1);
		android.content.ContentResolver other = RuntimeEnvironment.getApplication().getContentResolver();
		// Queries go through the application's ContentResolver, as another app's would, using each
		// table's CONTENT_ALL_URI.
		Cursor notes = other.query(FolderNoteFreeDatabase.Notes.CONTENT_ALL_URI, new String[] { "ID", "Text" }, null, null, null);
		assertTrue(notes.moveToFirst());
		assertEquals(list.getString(R.string.s01_note_init_message_01), notes.getString(1));
		Cursor items = other.query(FolderNoteFreeDatabase.Items.CONTENT_ALL_URI, null, null, null, "ID DESC");
		assertEquals(3, items.getCount());
		assertTrue(items.moveToLast());
		int lowest = items.getInt(items.getColumnIndexOrThrow("_id"));
		assertTrue(items.moveToFirst());
		// Under 'ID DESC' the first row holds the highest id, two above the lowest, and _id equals
		// ID; with a lowest id of 1 both read 3.
		assertEquals(lowest + 2, items.getInt(items.getColumnIndexOrThrow("ID")));   // the caller's order
		assertEquals(lowest + 2, items.getInt(items.getColumnIndexOrThrow("_id")));
		Cursor actions = other.query(FolderNoteFreeDatabase.TimerActions.CONTENT_ALL_URI, new String[] { "ItemID" }, null, null, null);
		assertTrue(actions.moveToFirst());
		assertEquals(2, actions.getInt(0));
		try {
			// A table name the provider does not know raises IllegalArgumentException; if the
			// query returns, the next line fails the test.
			other.query(Uri.parse("content://" + FolderNoteFreeDatabase.AUTHORITY + "/Passwords"), null, null, null, null);
			throw new AssertionError("unknown uri answered");
		} catch (IllegalArgumentException expected) {
		}
	}
}
