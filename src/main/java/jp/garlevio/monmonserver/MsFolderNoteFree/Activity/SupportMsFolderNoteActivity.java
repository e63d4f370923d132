/*
 * Shows the support page inside a WebView: onCreate inflates the layout, sets up the WebView's
 * text encoding and JavaScript, then loads the URL held in the support_url string resource.
 */
package jp.garlevio.monmonserver.MsFolderNoteFree.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.garlevio.monmonserver.MsFolderNoteFree.R;

// -----------------------------------------------------------------------------
// サポートCM画面のクラス
// -----------------------------------------------------------------------------
public class SupportMsFolderNoteActivity  extends Activity {
	
	//---------------------------
	// member
	//---------------------------
	private WebView _webView;
	
	//---------------------------
	// プロセス開始時の処理
	//---------------------------
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById runs below, or the lookup finds no view.
		setContentView( R.layout.support_msfoldernote_activity );
		
		// WebViewの設定
		_webView = (WebView)findViewById(R.id.id21_web_view);
		WebSettings settings = _webView.getSettings();
		// This encoding is only the fallback for pages that do not state their own charset.
		settings.setDefaultTextEncodingName("SHIFT-JIS");
		// JavaScriptの許可
		settings.setJavaScriptEnabled(true);
		
		// strings.xmlで設定されたURLを開く
		_webView.loadUrl(getString(R.string.support_url));
	
	}
	
}
