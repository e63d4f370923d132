/*
 * Builds the settings menu, opens the screen for each tapped row and decides whether an ad banner
 * is shown. createListView adds seven fixed rows, plus an eighth maintenance row when the debug
 * flag in AppSetting is 1, and the click switch maps each row position to a screen. Tapping the
 * title five times toggles that debug flag. createAdvertiseView records a first-run date and,
 * unless the license check or the trial window hides ads, adds either an AdMob banner or a Mediba
 * view. The Mediba view is stopped in onPause and started again in onResume.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

import jp.garlevio.monmonserver.MsFolderNoteFree.Adapter.SettingMenuAdapter;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.AppSetting;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.LicenseChecker;
import jp.garlevio.monmonserver.MsFolderNoteFree.Common.Util;
import jp.garlevio.monmonserver.MsFolderNoteFree.Control.DBAccess;
import jp.garlevio.monmonserver.MsFolderNoteFree.Model.Value.AppColor;
import jp.garlevio.monmonserver.MsFolderNoteFree.R;

import mediba.ad.sdk.android.openx.MasAdView;

/**
 *
 *設定画面を表示します。
 *このクラスでできることは以下の通りです。
 *
 *・メインテナンス
 *・アプリケーション設定
 *・ゴミ箱表示
 *					 等
 *
 */
public class SettingMenuActivity extends Activity {
		
	AppSetting _appSetting;
	DBAccess _dbAccess;
	/**
	 * Counts title taps; it starts at 0 and is never reset, so the flag toggles on the 5th, 10th,
	 * 15th tap and so on.
	 */
	int _debugCount;
    /**
     * Stays null unless the Mediba branch of createAdvertiseView assigns it, which is why onPause
     * and onResume check for null.
     */
    private MasAdView _medibaAdView = null;  

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_menu_activity);
        
        // Shared by the debug toggle, the menu builder and the ad logic; setColor builds its own
        // AppSetting.
        _appSetting = new AppSetting(this);
        _dbAccess = new DBAccess(this);
        
        setColor();
        
        createListView();
        
        createAdvertiseView();

        
        TextView textView = (TextView)findViewById(R.id.id29_text_display_title);
        textView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				//デバッグカウントをインクリメント
				_debugCount++;
				
				//5回押下ごとにデバッグモードを切り替える。
				if(_debugCount%5==0){
					if(_appSetting.getEnableDebug()==0){
						Toast.makeText(SettingMenuActivity.this, "EnableDebug => TRUE", Toast.LENGTH_SHORT).show();
						// The menu is not rebuilt here, so the maintenance row only appears or
						// disappears the next time onCreate runs createListView.
						_appSetting.setEnableDebug(1);
					}else{
						Toast.makeText(SettingMenuActivity.this, "EnableDebug => FALSE", Toast.LENGTH_SHORT).show();
						_appSetting.setEnableDebug(0);
					}
				}
				
			}});
        
        
        Button btnReturn = (Button)findViewById(R.id.id29_btn_return);
        btnReturn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
				
			}});
        
        
        
    }
    
	
	
	/**
	 * Results are ignored; every screen opened from here is started with plain startActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
	}
	
    @Override
    protected void onPause() {
		// Stops the Mediba view before the activity pauses; onResume starts it again.
		if(_medibaAdView != null)
			_medibaAdView.stop();
		super.onPause();
	}

    
    @Override
    public void onResume() {
		super.onResume();
		if(_medibaAdView != null)
			_medibaAdView.start();  
	}

    
	
    /**
     * The order of the add calls fixes each row's position, and the switch in the click listener
     * relies on that order.
     */
    public void createListView(){
    	ListView listView = (ListView)findViewById(R.id.id29_listview);

    	//設定メニュー項目を設定する。
    	ArrayList<SettingMenuAdapter.SettingMenu> settingMenuList = new ArrayList<SettingMenuAdapter.SettingMenu>();
        // SettingMenu is an inner class of the adapter, so each row is created through this
        // adapter instance with adapter.new.
        SettingMenuAdapter adapter = new SettingMenuAdapter(this, settingMenuList);
        
        SettingMenuAdapter.SettingMenu settingMenu;
        
        //ゴミ箱
        settingMenu = adapter.new SettingMenu(R.drawable.trash_can,getString(R.string.s29_text_title_post_box),
           	 getString(R.string.s29_text_description_post_box));
        settingMenuList.add(settingMenu);
        
        //アプリ設定
        settingMenu = adapter.new SettingMenu(R.drawable.gear,getString(R.string.s29_text_title_app_setting),
           	 getString(R.string.s29_text_description_app_setting));
        settingMenuList.add(settingMenu);

        
        //GoogleDocs
        settingMenu = adapter.new SettingMenu(R.drawable.ic_menu_attachment,getString(R.string.s29_text_title_gdocs),
           	 getString(R.string.s29_text_description_gdocs));
        settingMenuList.add(settingMenu);
       
        
        //製品サポート
        settingMenu = adapter.new SettingMenu(R.drawable.book,getString(R.string.s29_text_title_support),
           	 getString(R.string.s29_text_description_support));
        settingMenuList.add(settingMenu);
        
        
        //姉妹アプリ
        settingMenu = adapter.new SettingMenu(R.drawable.osi_model2,getString(R.string.s29_text_title_other_app),
           	 getString(R.string.s29_text_description_other_app));
        settingMenuList.add(settingMenu);
        
        
        //インポート・エクスポート
        settingMenu = adapter.new SettingMenu(R.drawable.import_database,getString(R.string.s29_text_title_import_export),
           	 getString(R.string.s29_text_description_import_export));
        settingMenuList.add(settingMenu);
        
        
        //レビュー
        settingMenu = adapter.new SettingMenu(R.drawable.best_product,getString(R.string.s29_text_title_review_app),
           	 getString(R.string.s29_text_description_review_app));
        settingMenuList.add(settingMenu);

        
        //メインテナンス
        if(_appSetting.getEnableDebug()==1){
            settingMenu = adapter.new SettingMenu(R.drawable.gear,getString(R.string.s29_text_title_maintenance),
               	 getString(R.string.s29_text_description_maintenance));
            settingMenuList.add(settingMenu);
        }
        

        
        
        //リストビューにアダプターを設定
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Cases 0 to 7 must match the add order above; case 7 can only be tapped when the
				// maintenance row exists.
				switch(position){
				case 0:
					dispRecycleBinActivity();
					break;				
				case 1:
					dispAppSettingActivity();
					break;				
				case 2:
					dispGDocsListActivity();
					break;				
				case 3:
					dispSupportMsFolderNoteActivity();
					break;				
				case 4:
					dispAboutOtherAppActivity();
					break;	
					
				case 5:
					dispImportExportMenuActivity();
					break;	
					
				case 6:
					dispMarket();
					break;	
					
				case 7:
					dispMainteMainActivity();
					break;	
					
				default:
				}
				
			}});

    }


	/**
	 * Opens the URI from a string resource with ACTION_VIEW, letting the system pick the app that
	 * handles it.
	 */
	private void dispMarket() {
        Uri uri;
        uri = Uri.parse(getString(R.string.market_uri));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
		
	}
	
 
	
	private void dispRecycleBinActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, RecycleBinActivity.class);
        startActivity(intent);
	}
	
	private void dispAppSettingActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, AppSettingActivity.class);
        startActivity(intent);
	}
	
	private void dispAboutOtherAppActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, AboutOtherAppActivity.class);
        startActivity(intent);
	}
	
	private void dispGDocsListActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, GDocsListActivity.class);
        startActivity(intent);
	}

	private void dispAppBillingActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, AppBillingActivity.class);
        startActivity(intent);
	}
	
	private void dispImportExportMenuActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, ImportExportMenuActivity.class);
        startActivity(intent);
	}
	
	private void dispSupportMsFolderNoteActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, SupportMsFolderNoteActivity.class);
        startActivity(intent);
	}

	private void dispMainteMainActivity(){
        Intent intent = new Intent();
        intent.setClass(SettingMenuActivity.this, MainteMainActivity.class);
        startActivity(intent);
	}
	
    
    /**
     * 広告を表示する処理です。
     * 
     *
     */
    private void createAdvertiseView(){
		// An empty stored start date means none has been recorded, so the current time is saved in
		// the format produced by convDateToString_YYYYMMDD_HHMMSS.
		String startDate = _appSetting.getInitStartDate();
		if(startDate.length()==0){
			_appSetting.setInitStartDate(Util.convDateToString_YYYYMMDD_HHMMSS(new Date()));
		}

		//**ライセンス認証に成功または、シェアウェア期間の場合は広告非表示とする。

        if(_appSetting.getEnableDebug()==0){
        
        	//ライセンスにより広告を非表示とする。
        	if(LicenseChecker.isEnableUpgradeLicense(this)){
        		// A valid upgrade license hides ads; this check and the trial check are skipped
        		// when debug is on, which forces the ad path.
        		return;
        	}
        
        	//トライアル期間が終了していない場合は、広告を非表示とする。
			long limitDate = Util.getLimitDate(Util.convStringToDate(startDate));
			// Ads stay hidden while the limit date computed from the start date is at least the
			// stored advertise date.
			if(limitDate>=(_appSetting.getAdvertizeDate())){
				return;
			}
        	
        }

        	
		//***
		//レイアウトを取得
		LinearLayout layoutAdv = (LinearLayout)findViewById(R.id.id29_layout_adv);

        
		//もし広告へチャレンジフラグが立っていればGoogle広告を入れる。
        if(_appSetting.getTryAdvertise()==1 && _appSetting.getCanAdvertise()==0){
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

	        // AdMob branch: taken only when an ad was tried before and the Mediba flag
	        // canAdvertise is still 0.
	        AdRequest request = new AdRequest();
			
			// Initiate a generic request to load it with an ad
			adView.loadAd(request);

			// レイアウトの親エレメントにAdViewを追加する
			layoutAdv.addView(adView);
        	
        }else{

        //広告へチャレンジフラグが立っていなければMediba広告を入れる。	
        	
        	//広告へチャレンジフラグが立っていなければフラグを立てる。
            if(_appSetting.getTryAdvertise()==0){
            	// Trace: on the first run tryAdvertise is 0, so Mediba is tried and tryAdvertise
            	// becomes 1. If Mediba succeeds, canAdvertise becomes 1 and later runs stay on
            	// Mediba; if it fails, canAdvertise stays 0 and the next run takes the AdMob
            	// branch.
            	_appSetting.setTryAdvertise(1);
            }
            
            //Mediba広告を生成する。
            try {
                // Creation, site id and start are all inside the try, so a failure at any step
                // skips adding the view.
                _medibaAdView = new MasAdView(this);
                
                //サイトIDを設定
                _medibaAdView.setSid("YOUR_MEDIBA_SID");  

                // SDKの利用開始を宣言
                _medibaAdView.start();
                
            } catch (ExceptionInInitializerError e) {
                // The error itself is discarded; the return is what matters, leaving canAdvertise
                // at 0.
                e.getStackTrace();  
                return;
            } catch (Exception e) {
            	e.getStackTrace();
            	return;
            }
            
			// Added only after a successful start, under the layout that holds the ad.
			layoutAdv.addView(_medibaAdView);
			
			// Marks Mediba as working so later runs do not take the AdMob branch.
			_appSetting.setCanAdvertise(1);
        }
        
    }
    
    
    /**
     * Themes the title layout's background from the color string resource for the current theme; a
     * theme value that matches no case leaves the default.
     */
    private void setColor() {
    	 //アプリ設定オブジェクト
    	AppSetting appSetting = new AppSetting(this);

        //画面上部表題部のレイアウトを取得
    	LinearLayout layoutDiplayTitle = (LinearLayout)findViewById(R.id.id29_layout_display_title); 

    	//テーマ色に応じて背景色を設定する。
        switch(appSetting.getAppColor()){
        case AppColor.BLACK: //黒テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_black)));
        	break;
        case AppColor.ORANGE: //橙テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_orange)));
        	break;
        case AppColor.RED: //赤テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_red)));
        	
        	break;
        case AppColor.PINK: //ピンクテーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_pink)));
        	break;
        case AppColor.GREEN: //緑テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_green)));
        	
        	break;
        case AppColor.PURPLE: //紫テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_purple)));
        	
        	break;
        case AppColor.BLUE: //青テーマ
        	//画面上部表題部背景色を設定
        	layoutDiplayTitle.setBackgroundColor(Color.parseColor(getString(R.string.s72_color_blue)));
        	
        	break;
        }
        
    }
    

}
