/*
 * Shows the help page from the help_path string resource in a JavaScript-enabled WebView inside a
 * dialog activity. Followed links stay in the same view, and the back key steps through the view's
 * history before closing the activity.
 */
package gbis.gbandroid.activities.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivityDialog;

public class HelpScreen extends GBActivityDialog {
	
	private WebView webView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpWebView();
	}

	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_webview, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_help));
	}

	private void setUpWebView() {
		webView = (WebView) findViewById(R.id.webview);		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getString(R.string.help_path));		
		webView.setWebViewClient(new HelpWebViewClient());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// Back walks the WebView history first and finishes only when there is none. The key
        	// is consumed either way, while other keys return false as unhandled.
        	if(webView.canGoBack()){
        		webView.goBack();
        	} else {
        		finish();
        	}
        	return true;
        }
        return false;
    }
	
	private final class HelpWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading (WebView view, String url) {
        	// Loading the link here and returning true keeps navigation inside this WebView
        	// instead of handing the URL to another app.
        	view.loadUrl(url);
        	return true;
        }
    }

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_settings_help);
	}
}
