/*
 * Looks up the venue named by the "contextIdentifier" extra through XoneService, and finishes at
 * once if the service, the extra or the venue is missing. Otherwise it shows the venue name as the
 * title and a WebView. Preloaded HTML is preferred and loaded with the listing URL as its base, so
 * relative links resolve. Without HTML it loads the URL. It then records a "listingShown" event.
 */
package com.pelvera.internal;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a place's listing page ("contextIdentifier": the place the service has cached for it).
 */
public class ListingActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XoneService service = XoneService.getInstance();
        String identifier = getIntent().getStringExtra("contextIdentifier");
        LocationContextImpl context = service == null || identifier == null ? null : service.getLocationContext(identifier);
        if (context == null) {
            finish();
            return;
        }
        setTitle(context.getLocationName());
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        if (context.getHtml() != null) {
            mWebView.loadDataWithBaseURL(context.getContentUrl(), context.getHtml(), "text/html", "utf-8", null);
        } else if (context.getContentUrl() != null) {
            mWebView.loadUrl(context.getContentUrl());
        }
        // Recorded whenever a venue was found, even if it has neither HTML nor a URL and the page
        // stays blank.
        new TrackedEvent("listingShown").addParam("venueId", identifier).record();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
