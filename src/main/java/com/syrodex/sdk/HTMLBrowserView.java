package com.syrodex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser an ad's landing page opens in ("cust_url"). When it closes it broadcasts the action
 * given as "close_intent", which the creative view that opened it waits for.
 */
public class HTMLBrowserView extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("cust_url");
		if (url == null) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		String closeAction = getIntent().getStringExtra("close_intent");
		if (closeAction != null) {
			sendBroadcast(new Intent(closeAction));
		}
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
