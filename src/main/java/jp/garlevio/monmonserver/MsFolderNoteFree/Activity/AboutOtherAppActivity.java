/*
 * Shows a web page, whose address comes from the aboutapp_url string resource, inside the WebView
 * of the about_other_app_activity layout.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.garlevio.monmonserver.MsFolderNoteFree.R;

public class AboutOtherAppActivity extends Activity {
	private WebView _webView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_other_app_activity);

        _webView = (WebView)findViewById(R.id.id20_web_view);
        
        // ブラウザの設定
        WebSettings settings = _webView.getSettings();
        // Pages that declare no charset are decoded as Shift-JIS, and JavaScript is switched on so
        // that scripts on the loaded page can run.
        settings.setDefaultTextEncodingName("SHIFT-JIS");
        settings.setJavaScriptEnabled(true);
        
        
        // Loading starts only after the settings are applied, so the first page already uses them.
        _webView.loadUrl(getString(R.string.aboutapp_url));
	}
}
