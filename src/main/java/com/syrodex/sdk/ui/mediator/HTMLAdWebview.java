/*
 * Renders an HTML ad inside a WebView and passes what the ad does back to an
 * HTMLAdWebViewListener. The constructor runs setUpWebView, which turns on JavaScript, DOM storage
 * and cookies, attaches the view and chrome clients, registers a receiver for the in-app browser's
 * dismiss broadcast and creates the JS bridge. loadAdResponse then feeds in the ad markup. The
 * view client sorts each navigation into a dialer launch, a bridge command, an external app, the
 * in-app browser or a load in place, and it reports page finish or error to the listener. cleanUp
 * unregisters the receiver, clears the MediatorHelper context set in the constructor and cancels
 * any play services task.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.GooglePlayServiceHandler;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMLog;

import java.util.HashMap;

/**
 * Serves as the handler for the play services task it starts and for the commands the JS bridge
 * reads out of bridge URLs, so both kinds of callback land on this instance.
 */
public class HTMLAdWebview extends WebView implements GooglePlayServiceHandler, RFMJSSDKBridge.RFMJSCommandHandler {


    /**
     * Read-only ad state. The dismiss receiver and the browser launch path check it to decide
     * whether landing-page callbacks reach the listener.
     */
    private AdState.AdStateRO adStateRO;

    /**
     * Receives load, failure and overlay state callbacks. Each call site checks it for null, so
     * leaving it unset just drops those events.
     */
    private HTMLAdWebViewListener listener;

    /**
     * Created at the end of setUpWebView during construction. The view client,
     * shouldInterceptRequest and sendDeviceInfo all go through it.
     */
    private RFMJSSDKBridge jsBridge;

    /**
     * Registered in setUpWebView and unregistered only in cleanUp, so each view that is built must
     * be cleaned up to release its registration.
     */
    private HTMLAdDismissReceiver dismissReceiver;

    /**
     * Null when setUpWebView runs from the constructor, so setup creates the client that is
     * actually attached to the WebView.
     */
    private HTMLAdViewClient viewClient;

    private HTMLAdChromeClient chromeClient;

    /**
     * Stays null until startPlayServices runs, so cleanUp only cancels a task that was started.
     */
    protected GooglePlayServicesTask playServicesTask = null;

    /**
     * Implemented by the owner of the view. Its callbacks come from the view client, the dismiss
     * receiver and the browser launch path.
     */
    public interface HTMLAdWebViewListener {
        void onLoadFailed(final String errorString);

        void onAdLoaded();

        void setOverlayVisible(boolean turnOn);

        void setInteractive(boolean turnOn);

        void setTransitioning(boolean overlayResize);

        void setExpandedState(boolean overlayResize);

    }

    /**
     * Instantiates a new HTMLAdWebview
     *
     * @param context      the context
     * @param attributeSet the attribute set
     * @param adStateRO    the ad state
     */
    @TargetApi(11)
    @SuppressLint("ClickableViewAccessibility")
    public HTMLAdWebview(Context context, AttributeSet attributeSet, AdState.AdStateRO adStateRO) {

                    super(context, attributeSet);
        this.adStateRO = adStateRO;
        // Stores the context in MediatorHelper for the helper's URL checks; cleanUp clears it
        // again.
        MediatorHelper.setContext(context);
        setUpWebView(context, attributeSet);
        // On API 11 and above, software rendering is forced only while RFMPvtUtils reports the SDK
        // as not initialized; otherwise the default layer type stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && !RFMPvtUtils.isInitialized()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // This check only writes a warning log. Setup has already run and goes on either way.
        if (WebViewDatabase.getInstance(context) == null && RFMLog.isWarningEnabled()) {
            RFMLog.logWarning("HTMLAdWebview",
                    "adinitialization",
                    "Disabling ad webview because local cache file is inaccessbile.see bug : http://code.google.com/p/android/issues/detail?id=10789");
        }
        // Requests focus for the webview when a touch ends
        this.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
			@Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP adds a focus request; down and move fall through with no action.
                // Returning false leaves every event unconsumed, so the WebView still handles
                // scrolling and clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:

                }
                return false;
            }
        });

    }

    /**
     * Convenience constructor for code-created views with no XML attributes.
     */
    public HTMLAdWebview(Context context, AdState.AdStateRO adStateRO) {
        this(context, null, adStateRO);
    }

    /**
     * Gets the m html ad web view listener.
     *
     * @return the m html ad web view listener
     */
    public HTMLAdWebViewListener getmHTMLAdWebViewListener() {
        return listener;
    }

    /**
     * Sets the m html ad web view listener.
     *
     * @param mHTMLAdWebViewListener the new m html ad web view listener
     */
    public void setmHTMLAdWebViewListener(HTMLAdWebViewListener mHTMLAdWebViewListener) {
        this.listener = mHTMLAdWebViewListener;
    }

    /**
     * Gets the m html ad web web chrome client.
     *
     * @return the m html ad web web chrome client
     */
    public HTMLAdChromeClient getmHTMLAdWebChromeClient() {
        return chromeClient;
    }

    /**
     * Sets the m html ad web chrome client.
     *
     * @param mHTMLAdWebChromeClient the new m html ad web chrome client
     */
    public void setmHTMLAdWebChromeClient(HTMLAdChromeClient mHTMLAdWebChromeClient) {
        // Replaces only the field. The WebView keeps the chrome client given to setWebChromeClient
        // during setup.
        this.chromeClient = mHTMLAdWebChromeClient;
    }

    /**
     * Gets the m html ad web view client.
     *
     * @return the m html ad web view client
     */
    public HTMLAdViewClient getmHTMLAdWebViewClient() {
        return viewClient;
    }

    /**
     * Sets the m html ad web view client.
     *
     * @param mHTMLAdWebViewClient the new m html ad web view client
     */
    public void setmHTMLAdWebViewClient(HTMLAdViewClient mHTMLAdWebViewClient) {
        // Replaces only the field. The WebView keeps the client passed to setWebViewClient in
        // setUpWebView unless that is called again.
        this.viewClient = mHTMLAdWebViewClient;

    }

    /**
     * Sets the up web view.
     *
     * @param context      the context
     * @param attributeSet the attribute set
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setUpWebView(Context context, AttributeSet attributeSet) {
        // A transparent background lets the container show through wherever the ad markup paints
        // nothing.
        this.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = this.getSettings();
        // DOM storage, geolocation and JavaScript are enabled for the markup, but the chrome
        // client still refuses every geolocation request.
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (viewClient == null) {
            this.viewClient = new HTMLAdViewClient();
        }
        // The client must be attached before any content loads, or navigations and bridge URLs
        // would bypass the routing below.
        this.setWebViewClient(this.viewClient);
        if (chromeClient == null) {
            this.chromeClient = new HTMLAdChromeClient();
        }
        this.setWebChromeClient(this.chromeClient);
        this.setFocusable(true);
        // The receiver is registered during setup, before any landing page can open, because its
        // broadcast is what restores overlay and interactivity after the browser closes.
        registerDismissReceiver();
        // The bridge is built last and takes this view as its command handler.
        jsBridge = new RFMJSSDKBridge(this);

    }

    /**
     * register's dismiss receiver to handle dismiss broadcast
     */
    private void registerDismissReceiver() {

        // The receiver object is created lazily; setUpWebView is the only caller, so it is
        // registered once per view.
        if (dismissReceiver == null) {
            dismissReceiver = new HTMLAdDismissReceiver();
        }
        // Only this action is delivered, and onReceive checks it again before acting.
        IntentFilter filter = new IntentFilter("com.syrodex.sdk.rfmad.htmlbrowser.dismissed");
        getContext().registerReceiver(dismissReceiver, filter);
    }

    /**
     * Load ad response into webview
     *
     * @param adResponse    the ad response
     * @param adDownloadUrl the ad download url
     */
    protected void loadAdResponse(AdResponse adResponse, String adDownloadUrl) {
        // A null response leaves the view unchanged. The markup loads with a null base URL, so the
        // page takes about:blank as its base rather than an http origin.
        if (adResponse != null) {
            String responseStr = adResponse.getAdContent().toString();
            if (responseStr != null) {
                loadDataWithBaseURL(null, responseStr, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * clean up
     */
    protected void cleanUp() {

        // unregisterReceiver throws when the receiver is not registered. The failure is logged and
        // teardown continues.
        if (dismissReceiver != null) {
            try {
                getContext().unregisterReceiver(dismissReceiver);
            } catch (Exception exception) {
                RFMLog.logWarning("HTMLAdWebview", "error", "exception in unregisterReceiver:" + exception.getLocalizedMessage());
            }
        }
    	// Any failure here is ignored so that the task cancel below still runs.
    	try {
    		MediatorHelper.clearContext();
    	} catch(Exception e) {
    		//ignore
    	}
        // Cancels the task only if startPlayServices created one.
        if (playServicesTask != null) {
            playServicesTask.cancel();
        }
    }

    /**
     * Receives the HTML browser dismiss broadcast.
     */
    class HTMLAdDismissReceiver extends BroadcastReceiver {
        private HTMLAdDismissReceiver() {

        }

        /**
         * A dismiss matters only while the ad state reports a landing page as shown. The listener
         * then receives setOverlayVisible(true) followed by setInteractive(true).
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.syrodex.sdk.rfmad.htmlbrowser.dismissed".equals(intent.getAction())) {
                if (adStateRO.isLandingPageShown()) {
                    if (listener != null) {
                        listener.setOverlayVisible(true);
                        listener.setInteractive(true);
                    }
                }
            }
        }
    }

    /**
     * The Class HTMLAdChromeClient.
     */
    class HTMLAdChromeClient extends WebChromeClient {
        private HTMLAdChromeClient() {

        }

        /**
         * Returning true marks each console message as handled, so the WebView does not pass it to
         * its default logging.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        /**
         * Confirms every alert at once and returns true, so no dialog appears and the script
         * continues as if OK were pressed.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (result != null) {
                result.confirm();
            }
            return true;
        }

        /**
         * Denies location access for every origin and tells the WebView not to retain that answer.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Decides what happens to each navigation and resource request from the ad page, and turns
     * page finish and error events into listener calls.
     */
    class HTMLAdViewClient extends WebViewClient {

        private HTMLAdViewClient() {

        }

        /**
         * The checks run in order. about: URLs return false so the WebView loads them; tel: opens
         * the dialer; bridge URLs go to the JS bridge; external viewer or app URLs open through
         * ACTION_VIEW; http and https open the in-app browser; anything else is loaded into this
         * view. For example, tapping an https link opens HTMLBrowserView and returns true, so the
         * ad page stays where it is.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean overrideUrl = false;
            if (!URLUtil.isAboutUrl(url)) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK is needed because getContext() need not be an Activity, and
                    // starting an activity from a non-Activity context requires it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception exception) {
                        RFMLog.logWarning("HTMLAdWebview", "error", "exception in launching phone activity " + exception.getLocalizedMessage());
                    }
                    // Set even when the dialer fails to start, so the WebView never navigates to
                    // the tel: URL itself.
                    overrideUrl = true;
                } else if (url.contains("js-bridge.adsdk.example")) {
                    // The bridge's result is ignored here; the navigation is cancelled either way.
                    jsBridge.handleCommand(url);
                    overrideUrl = true;
                } else {
                    if (MediatorHelper.isExternalViewerUrl(url)
                            || MediatorHelper.isExternalAppUrl(url)) {
                        launchExternalViewer(url);
                        overrideUrl = true;
                    } else {
                        if (MediatorHelper.isExternalAppUrl(url)) {
                            launchExternalViewer(url);
                            overrideUrl = true;
                        } else if (isHttpUrl(url)) {
                            // launchBrowserActivity returns true in every case, so http pages are
                            // handed to HTMLBrowserView instead of loading inside the ad view.
                            overrideUrl = launchBrowserActivity(url);
                        } else {
                            // Schemes that no earlier branch claims are loaded straight into this
                            // view, and overrideUrl stays false.
                            view.loadUrl(url);
                        }
                    }
                }
            }
            return overrideUrl;
        }

        /**
         * Checks if is http url.
         *
         * @param url the url
         * @return true, if is http url
         */
        private boolean isHttpUrl(String url) {
            return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
        }

        /**
         * Launch internal browser activity
         *
         * @param url the url to open
         */
        private boolean launchBrowserActivity(String url) {
            // When the ad state allows a landing page, the listener gets setTransitioning(true)
            // before the browser starts and setExpandedState(true) after it. If startActivity
            // throws, the expanded call is skipped but the transitioning call has already gone
            // out.
            try {
                if (adStateRO.canOpenLandingPage()) {
                    if (listener != null) {
                        listener.setTransitioning(true);

                    }
                }
                Intent browserIntent = new Intent(getContext(), HTMLBrowserView.class);
                // SINGLE_TOP reuses an HTMLBrowserView already at the top instead of stacking
                // another one. The URL travels in the cust_url extra.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                browserIntent.putExtra("cust_url", url);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(browserIntent);
                if (adStateRO.canOpenLandingPage()) {
                    if (listener != null) {
                        listener.setExpandedState(true);
                    }
                }
            } catch (Exception exception) {
                if (RFMLog.isWarningEnabled() && RFMLog.isWarningEnabled()) {
                    RFMLog.logWarning("HTMLAdWebview", "error", "error in launching activity " + exception.getLocalizedMessage());
                }
            }
            // Returns true even after a failed launch, so the caller always cancels the WebView's
            // own navigation.
            return true;
        }

        /**
         * Launches an external viewer for the url.
         *
         * @param url the url to open
         */
        private void launchExternalViewer(String url) {
            // Any activity that handles ACTION_VIEW for this URI may open it. If none exists, the
            // resulting exception ends up in the warning log.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception exception) {
                RFMLog.logWarning("HTMLAdWebview", "error", "activity launch failed with exception " + exception.getLocalizedMessage());
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // shouldInterceptRequest with a String URL exists only from API 11, so older versions
            // catch bridge URLs here. Newer versions skip this path so that each command is
            // handled once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (url.contains("js-bridge.adsdk.example"))
                    if (jsBridge.handleCommand(url)) {
                        if (RFMLog.isDebugEnabled()) {
                            RFMLog.logDebug("HTMLAdWebview", "rfmjs", "RFM_JS command executed");
                        }

                    }
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Bridge requests run their command, and the WebView is handed
            // RFMJSSDKBridge.createResponse's result for that URL. All other requests take the
            // default path. The WebView calls this method on a background thread.
            if (url != null && url.contains("js-bridge.adsdk.example")) {
                if (jsBridge.handleCommand(url)) {
                    if (RFMLog.isDebugEnabled()) {
                        RFMLog.logDebug("HTMLAdWebview", "rfmjs", "RFM_JS command executed");
                    }
                }
                return RFMJSSDKBridge.createResponse(url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Errors on bridge URLs are ignored so that a command request never counts as an ad
            // load failure. Any other error passes its description to the listener.
            if (!failingUrl.contains("js-bridge.adsdk.example")) {
                if (listener != null) {
                    listener.onLoadFailed(description);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each onPageFinished call, including calls for later in-place loads, reports
            // onAdLoaded.
            if (listener != null) {
                listener.onAdLoaded();
            }
            super.onPageFinished(view, url);

        }
    }

    /**
     * Receives the HTML browser dismiss broadcast.
     */
    class HTMLAdBroadcastReceiver extends BroadcastReceiver {

        /**
         * Every path in onReceive dereferences this view for its state and listener, so it must be
         * assigned before a broadcast arrives.
         */
        HTMLAdWebview webView;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.syrodex.sdk.rfmad.htmlbrowser.dismissed".equals(intent.getAction())) {
                if (webView.adStateRO.isLandingPageShown()) {
                    if (webView.listener != null) {
                        webView.listener.setOverlayVisible(true);
                        webView.listener.setInteractive(true);
                    }
                }
            }
        }
    }

    /**
     * The Class HTMLAdWebChromeClient.
     */
    class HTMLAdWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Mirrors HTMLAdViewClient but reaches the view's state, bridge and listener through its own
     * webView field instead of the enclosing instance.
     */
    class HTMLAdWebViewClient extends WebViewClient {

        /**
         * Every method below goes through this field, so it must be assigned before the client
         * handles any callback.
         */
        HTMLAdWebview webView;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean overrideUrl = false;
            if (!URLUtil.isAboutUrl(url)) {
                // Same routing order as HTMLAdViewClient.shouldOverrideUrlLoading: about, tel,
                // bridge, external, http, then an in-place load.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (Exception exception) {
                        RFMLog.logWarning("HTMLAdWebview", "error", "exception in launching phone activity " + exception.getLocalizedMessage());
                    }
                    overrideUrl = true;
                } else if (url.contains("js-bridge.adsdk.example")) {
                    webView.jsBridge.handleCommand(url);
                    overrideUrl = true;
                } else {
                    if (MediatorHelper.isExternalViewerUrl(url)
                            || MediatorHelper.isExternalAppUrl(url)) {
                        launchExternalViewer(url);
                        overrideUrl = true;
                    } else {
                        if (MediatorHelper.isExternalAppUrl(url)) {
                            launchExternalViewer(url);
                            overrideUrl = true;
                        } else if (isHttpUrl(url)) {
                            overrideUrl = launchBrowserActivity(url);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                }
            }
            return overrideUrl;
        }

        /**
         * Checks if is http url.
         *
         * @param url the url
         * @return true, if is http url
         */
        private boolean isHttpUrl(String url) {
            return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
        }

        /**
         * Launch internal browser activity
         *
         * @param url the url to open
         */
        private boolean launchBrowserActivity(String url) {
            // Keeps the same order as above: setTransitioning is sent before startActivity, and
            // setExpandedState only after a successful start.
            try {
                if (webView.adStateRO.canOpenLandingPage()) {
                    if (webView.listener != null) {
                        webView.listener.setTransitioning(true);

                    }
                }
                Intent browserIntent = new Intent(webView.getContext(), HTMLBrowserView.class);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                browserIntent.putExtra("cust_url", url);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(browserIntent);
                if (webView.adStateRO.canOpenLandingPage()) {
                    if (webView.listener != null) {
                        webView.listener.setExpandedState(true);
                    }
                }
            } catch (Exception exception) {
                if (RFMLog.isWarningEnabled() && RFMLog.isWarningEnabled()) {
                    RFMLog.logWarning("HTMLAdWebview", "error", "error in launching activity " + exception.getLocalizedMessage());
                }
            }
            return true;
        }

        /**
         * Launches an external viewer for the url.
         *
         * @param url the url to open
         */
        private void launchExternalViewer(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                webView.getContext().startActivity(intent);
            } catch (Exception exception) {
                RFMLog.logWarning("HTMLAdWebview", "error", "activity launch failed with exception " + exception.getLocalizedMessage());
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // 11 is the Honeycomb API level, the same cut-off that shouldInterceptRequest below
            // depends on.
            if (Build.VERSION.SDK_INT < 11) {
                if (url.contains("js-bridge.adsdk.example"))
                    if (webView.jsBridge.handleCommand(url)) {
                        if (RFMLog.isDebugEnabled()) {
                            RFMLog.logDebug("HTMLAdWebview", "rfmjs", "RFM_JS command executed");
                        }

                    }
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url != null && url.contains("js-bridge.adsdk.example")) {
                if (webView.jsBridge.handleCommand(url)) {
                    if (RFMLog.isDebugEnabled()) {
                        RFMLog.logDebug("HTMLAdWebview", "rfmjs", "RFM_JS command executed");
                    }
                }
                return RFMJSSDKBridge.createResponse(url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Bridge URL failures are skipped here too, so only real page errors reach
            // onLoadFailed.
            if (!failingUrl.contains("js-bridge.adsdk.example")) {
                if (webView.listener != null) {
                    webView.listener.onLoadFailed(description);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (webView.listener != null) {
                webView.listener.onAdLoaded();
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Passes this view as the task's handler and keeps the task so cleanUp can cancel it. Returns
     * false when start produced no task.
     */
    @Override
    public boolean startPlayServices(HashMap<String, String> params) {
        playServicesTask = GooglePlayServicesTask.start(this, getContext(), "HTMLAdWebview");
        return playServicesTask == null ? false : true;
    }

    /**
     * Loads the device information url built by the JS bridge.
     *
     * @param hashMap  the device information
     * @param context  the context
     * @param response the response
     */
    @Override
    public void sendDeviceInfo(HashMap<String, String> hashMap, final Context context, String response) {
    	// The bridge builds the device-info URL from the map and it is loaded into this view. A
    	// failure is swallowed and printed only when debug logging is on.
    	String url = jsBridge.getDeviceInfoUrl(hashMap, "");
        try{
        	loadUrl(url);
        } catch (Exception e){
        	
        	if(RFMLog.isDebugEnabled()){
        		e.printStackTrace();
        		RFMLog.logDebug("HTMLAdWebview", "googleplayservices", "Errors while sendind device information to Webkit ");
        	}
            
        }
    }

}
