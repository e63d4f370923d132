/*
 * Screen for buying the upgrade license in-app. onCreate builds the billing service, the purchase
 * database and an observer, disables the buy button when the database already reports the license,
 * and warns if billing is unsupported. The observer, registered with ResponseHandler between
 * onStart and onStop, rechecks the license after the billing-support and purchase-state callbacks.
 * It also restores past transactions once, and records the success in AppSetting so that later
 * launches skip the restore. onDestroy closes the database and unbinds the service.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.BillingService;
import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.Consts;
import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.PurchaseDatabase;
import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.PurchaseObserver;
import jp.garlevio.monmonserver.MsFolderNoteFree.Billing.ResponseHandler;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class AppBillingActivity extends Activity {
	private BillingService			_BillingService;
	private PurchaseDatabase		_PurchaseDatabase;		// 課金用のDB。ライセンスの取得状態を管理(Permissions)する

	/**
	 * Created in onCreate, so it is bound to the main thread's looper; it is passed to the
	 * observer's superclass.
	 */
	private Handler					_Handler;
	private AppBillingPurchaseObserver	_AppBillingPurchaseObserver;
	private Button					_btnBilling;
	private AppSetting				_appSetting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_billing_activity);

		// 再起動時にDBのリストア等が走らないようにする確認事項とするので、AppSettingを取得しておく
    	_appSetting = new AppSetting(AppBillingActivity.this);
		
		_Handler						= new Handler();
		_AppBillingPurchaseObserver		= new AppBillingPurchaseObserver(_Handler);
		
		_BillingService					= new BillingService();
		_BillingService.setContext(this);

		_PurchaseDatabase				= new PurchaseDatabase(this);
		
		_btnBilling						= (Button)findViewById(R.id.id27_btn_billing);

		// もしも正式版になっていたら、購入ボタンを無効化し、文字を披露版の制限解除の文字に変える
        if (_PurchaseDatabase.isEnableUpgradeLicense()) {
        	_btnBilling.setEnabled(false);
        	_btnBilling.setText(getString(R.string.s27_btn_billing_done));
        }

		// 課金 コントロール部分
		ResponseHandler.register(_AppBillingPurchaseObserver);
		// A false result only shows a warning, and the buy button is still wired up.
		if (!_BillingService.checkBillingSupported()) {
			String title    = getString(R.string.s27_dlg_title_not_billing_supported);
			String message = getString(R.string.s27_dlg_message_not_billing_supported);
			Util.showMessageBox(this, title, message);
		}

		((Button)findViewById(R.id.id27_btn_billing)).setOnClickListener(
				new View.OnClickListener() {
            public void onClick(View view) {
            	// This is the item id sent with the purchase request; the payload is null, so no
            	// developer payload is attached.
            	String appServiceId = "00000001";
        		String payload = null;

        		// 課金実行
        		boolean requestSuccess = _BillingService.requestPurchase(appServiceId, payload);
            	// A false return means the request was not accepted; the title and text of this
            	// box are fixed strings, not resources.
            	if (! requestSuccess) {
            		Util.showMessageBox(AppBillingActivity.this, "Error", "BILLING_NOT_SUPPORTED_ID");
	            }
			}
		});

		((Button)findViewById(R.id.id27_btn_paid_version)).setOnClickListener(
				new View.OnClickListener() {
            public void onClick(View view) {
				dispPaidVersionActivateActivity();
            }
         });
	
		// 戻る
		((Button)findViewById(R.id.id27_btn_return)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Registered again on each start because onStop unregisters it, so the observer is only
        // registered while the activity is visible.
        ResponseHandler.register(_AppBillingPurchaseObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResponseHandler.unregister(_AppBillingPurchaseObserver);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    	// Both are released here, after onStop has already unregistered the observer.
    	_PurchaseDatabase.close();
    	_BillingService.unbind();
    }
    
    /**
     * For example, on a first run getBillingDBInitialized returns 0, so a restore is requested;
     * once onRestoreTransactionsResponse stores 1, later calls do nothing. Any value other than 0
     * skips the restore.
     */
    private void restoreDatabase() {
    	// 再起動時にDBのリストア等が走らないようにする確認事項とする
    	int initialized = _appSetting.getBillingDBInitialized();
    	if (initialized == 0) {
    		_BillingService.restoreTransactions();
    	}
    }


    /**
     * Its callbacks trigger the restore and refresh the buy button; the license itself is read
     * from PurchaseDatabase, never from the callback arguments.
     */
    private class AppBillingPurchaseObserver extends PurchaseObserver {
        public AppBillingPurchaseObserver(Handler handler) {
			super(AppBillingActivity.this, handler);
		}
        
        @Override
        public void onBillingSupported(boolean supported) {
            // When supported is false nothing changes, so the button keeps the state that onCreate
            // gave it.
            if (supported) {
        		restoreDatabase();
        		if (_PurchaseDatabase.isEnableUpgradeLicense()) {
                	_btnBilling.setEnabled(false);
                	_btnBilling.setText(getString(R.string.s27_btn_billing_done));
        		} else {
                	// The button is enabled explicitly here, so its state follows the database
                	// whenever support is confirmed.
                	_btnBilling.setEnabled(true);
        		}
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload) {
            Consts.PurchaseState state = Consts.PurchaseState.PURCHASED;

            // 購入or払い戻し
       		if (_PurchaseDatabase.isEnableUpgradeLicense()) {
            	_btnBilling.setEnabled(false);
            	_btnBilling.setText(getString(R.string.s27_btn_billing_done));
       		}
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            // None of the three branches acts; the button is only updated from the support and
            // purchase-state callbacks.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // 購入リクエスト成功
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                // ユーザが購入リクエストをキャンセル
            } else {
                // 購入リクエスト失敗
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            // Only RESULT_OK stores 1; other codes leave 0, so restoreDatabase requests the
            // restore again on the next supported callback.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // "DBの初期化"を完了として保存
        		_appSetting.setBillingDBInitialized(1);
            }
        }
    }

    
    
    /**
     * Opens the paid-version activation screen on top of this one, which stays on the back stack.
     */
    private void dispPaidVersionActivateActivity() {
		Intent intent = new Intent(this, PaidVersionActivateActivity.class);
        startActivity(intent);
	}
    
}
