/*
 * Provides the WebView that displays marketing HTML and the WebViewClient that routes its
 * navigation and requests. The constructor applies the given layout, a transparent background,
 * initial scale 1, and settings that enable JavaScript, wide viewport, file access and playback
 * without a user gesture. MarketingWebViewClient sends each navigation URL to its
 * MarketingWebViewManager and answers OPTIONS requests with canned CORS headers. It resolves HEAD
 * requests by opening its own connection and returning the Location header as text, and it returns
 * an empty response for any URL the manager chooses to intercept.
 */
package com.localytics.androidx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public final class MarketingWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    MarketingWebView(@NonNull Context context, @NonNull MarginLayoutParams params) {
        super(context, null);

        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);
        setInitialScale(1);
        setContentDescription("marketing_web_view");

        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

    }

    @Instrumented
    static class MarketingWebViewClient extends WebViewClient {

        /**
         * The manager decides both which navigations are consumed and which resource URLs are
         * answered with an empty response.
         */
        private MarketingWebViewManager manager;

        MarketingWebViewClient(MarketingWebViewManager manager) {
            super();
            this.manager = manager;
        }

        /**
         * One static map is shared by every response built here; the allowed origin is the literal
         * string null, the origin browsers report for pages loaded from file URLs.
         */
        static final HashMap<String, String> corsHeaders = new HashMap<String, String>() {{
            put("Content-Type", "application/json");
            put("Access-Control-Allow-Origin", "null");
        }};

        static WebResourceResponse emptyResponse() {
            return textResponse(null);
        }

        /**
         * Always status 200 with the shared headers; null contents gives a response with no body
         * stream.
         */
        static WebResourceResponse textResponse(String contents) {
            return new WebResourceResponse("text/plain", "UTF-8", 200, "OK", corsHeaders, (contents != null) ? new ByteArrayInputStream(contents.getBytes()) : null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // The manager's result tells the WebView whether the URL was consumed (true) or should
            // load normally (false).
            return manager.handleUrl(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
            // Requests whose method equals "OPTIONS", ignoring case, get an empty 200 response
            // carrying the CORS headers.
            if (request.getMethod().equalsIgnoreCase("OPTIONS"))
                return emptyResponse();

            if (request.getMethod().equalsIgnoreCase("HEAD")) {
                HttpURLConnection http = null;
                try {
                    // The connection is passed through both imported instrumentation wrappers
                    // before use, and the null check guards the result of that wrapping.
                    http = (HttpURLConnection) FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(new java.net.URL(request.getUrl().toString()).openConnection()));
                    if (null != http) {
                        http.connect();
                        int status = http.getResponseCode();
                        // On 200 the body is the Location header as text; string concatenation
                        // turns a missing header into the four characters null.
                        if (status == HttpURLConnection.HTTP_OK)
                            return textResponse("" + http.getHeaderField("location"));
                        else {
                            Log.w("MarketingWebViewClient", "Server returned HTTP " + http.getResponseCode() + " " + http.getResponseMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e("MarketingWebViewClient", "Can't get redirect location.", e);
                } finally {
                    // The finally block disconnects on every path, including after the 200 return.
                    if (null != http)
                        http.disconnect();
                }
            }
            // The URL-based overload decides, also after a non-200 status or an
            // exception.
            return super.shouldInterceptRequest(webview, request);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, @NonNull String url){
            // When the manager intercepts the URL, a text/plain response with no data stream
            // replaces the load; otherwise default handling applies.
            return manager.shouldInterceptUrl(url) ? new WebResourceResponse("text/plain","UTF-8",null ):super.shouldInterceptRequest(webview,url);
        }
    }
}
