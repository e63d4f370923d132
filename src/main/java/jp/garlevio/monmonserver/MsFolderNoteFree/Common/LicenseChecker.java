/*
 * Reports the upgrade as unlocked when PurchaseDatabase records an upgrade license or the
 * paid-version flag in AppSetting equals 1.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Common;

import android.content.Context;

import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.PurchaseDatabase;

/*
 * ライセンスチェッククラス
 */
public class LicenseChecker {
	public static boolean isEnableUpgradeLicense(Context context){
		AppSetting appSetting = new AppSetting(context);
		PurchaseDatabase purchaseDB = new PurchaseDatabase(context);

		return (purchaseDB.isEnableUpgradeLicense() ||
				appSetting.getPurchasedPaidVersion() == 1);
	}
}
