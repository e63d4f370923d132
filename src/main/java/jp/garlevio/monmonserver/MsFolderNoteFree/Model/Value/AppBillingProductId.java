package jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value;

/**
 * アプリ課金で使用する商品ID定数
 */
public class AppBillingProductId {
	// ライセンスアップグレード
	public static final String UPGRADE_LICENSE = "00000001";
}
