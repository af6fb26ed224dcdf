/*
 * Shows either a remote URL, optionally with request headers, or an inline HTML string in a
 * WebView, set up from intent extras. The static factories pack URL, headers, HTML, title, screen
 * name and category into extras, and onLoadArguments reads them back into fields. onConnectViews
 * looks up the WebView, and loadContent, run after super.onCreate, needs both the WebView and the
 * fields to be set already. A custom WebViewClient closes the screen on a close path and turns
 * mailto links into email intents, while the back key steps through web history first. When the
 * activity is the task root as it is destroyed, it starts the main screen.
 */
package com.solbetor.mobile.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.LayoutIds;
import com.solbetor.mobile.common.ViewIds;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by createIntentFull and onLoadArguments; both must use the same names.
     */
    private static final String URL = "URL";
    private static final String HEADERS = "HEADERS";
    private static final String HTML = "HTML";
    private static final String TITLE = "TITLE";
    private static final String SCREEN_NAME = "SCREEN_NAME";
    private static final String CATEGORY = "CATEGORY";

    private WebView webView;
    private String url;
    /**
     * Raw header text in "Name: value" lines, as produced from an OkHttp response's headers;
     * parseHeaders turns it into a map.
     */
    private String headers;
    private String html;
    private String title;
    private String screenName;
    private String analyticsCategory;

    /**
     * Read in onDestroy, so it must be non-null by then whenever this activity is the task root.
     */
    public IntentDelegate navigator;

    /**
     * Create a new Intent with the given URI
     */
    public static Intent createIntent(Context context, Uri uri, String screenName) {

        // Builds an intent with no title and no category.
        return createIntentWithMeta(context, uri, null, screenName, null);
    }

    public static Intent createIntentWithMeta(
            Context context, Uri uri, String title, String screenName,
            String category) {

        return createIntentFull(context, uri, null, null, title, screenName, category);
    }

    /**
     * @param context A valid Context
     * @param url a URL to load
     * @param headers headers to be included in the given URL
     * @param html static html content to load, used only when <code>url</code> is null
     * @param title title to include when the content is loaded
     * @param screenName screen name to report
     * @param category category reported as the analytics context
     * @return the Intent
     */
    public static Intent createIntentFull(
            Context context, Uri url, String headers,
            String html, String title, String screenName,
            String category) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle extras = new Bundle();

        // A URL takes precedence: headers are stored only with a URL, and HTML given together with
        // a URL is dropped.
        if (url != null) {
            extras.putString(URL, url.toString());
            extras.putString(HEADERS, headers);
        } else if (html != null) {
            extras.putString(HTML, html);
        }
        extras.putString(TITLE, title);
        extras.putString(SCREEN_NAME, screenName);
        extras.putString(CATEGORY, category);

        intent.putExtras(extras);
        return intent;
    }

    public static Intent createUrlIntent(Context context, String url, final String screenName) {

        return createIntentWithMeta(context, Uri.parse(url), null, screenName, null);
    }

    public static Intent createIntentFromResponse(
            Context context, Response response, String screenName) {

        // Passes the request URL of the response and its headers as text; the response body is not
        // passed on.
        return createIntentFull(context, Uri.parse(response.request().url().toString()),
                response.headers().toString(), null, null, screenName, null);
    }

    private Map<String, String> parseHeaders() {

        Map<String, String> headerMap = new HashMap<>();
        // Splits on ": " or a newline and takes the pieces in pairs: "Accept: text/html\nX-A: 1\n"
        // gives Accept to text/html and X-A to 1; Java's split drops the trailing empty piece.
        String[] headerArray = headers.split("(: )|(\\n)");
        // The length - 1 bound drops an odd last piece, and a name that repeats keeps only its
        // last value in the map.
        for (int i = 0; i < headerArray.length - 1; i += 2) {
            headerMap.put(headerArray[i].trim(), headerArray[i + 1].trim());
        }
        return headerMap;
    }

    private void loadContent() {

        // Empty strings count as absent here, so an empty URL falls back to the HTML, and with
        // neither present nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(headers)) {
                Map<String, String> headerMap = parseHeaders();
                webView.loadUrl(url, headerMap);
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(html)) {
            // The HTML is passed through loadData with a text/html MIME type and UTF-8 encoding.
            webView.loadData(html, "text/html", "UTF-8");
        }

        // The title and Up button are set only when a title was supplied and the activity has a
        // support action bar.
        if (!TextUtils.isEmpty(title)) {

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {

                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(title);
            }
        }

        //Some external web links are broken out by scheme, we need to handle those.
        webView.setWebViewClient(new MailtoWebViewClient());

        WebSettings webSettings = webView.getSettings();
        // Geolocation is switched on here, but each origin still goes through the dialog in
        // onGeolocationPermissionsShowPrompt below.
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    final String origin,
                    final GeolocationPermissions.Callback callback) {

                //handle the geolocation callback
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " wants to use your location.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog cannot be cancelled, so one of its two
                                        // buttons always answers the callback; retain false means
                                        // the answer is not remembered for later requests.
                                        callback.invoke(origin, true, false);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callback.invoke(origin, false, false);
                                    }
                                })
                        .show();
            }
        });

        //Handle hardware back navigation for web views
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only key-down events are acted on, so one press steps back one page; with no
                // history the method returns false and the activity handles Back normally.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            WebView webView = (WebView) view;
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public String getAnalyticsContext() {
        // Returns the category extra, which is null when the intent had none.
        return analyticsCategory;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {

        return (AppBarLayout) findViewById(ViewIds.appBar);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.webViewActivity;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(ViewIds.toolbar);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onConnectViews() {
        super.onConnectViews();
        this.webView = (WebView) findViewById(ViewIds.webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContent();
    }

    @Override
    protected void onDestroy() {

        // When no other activity lies beneath this one in its task, the main screen is launched
        // before this one is destroyed.
        if (isTaskRoot()) {
            startActivity(navigator.getMainIntent(this));
        }

        super.onDestroy();
    }

    @Override
    protected void onLoadArguments(Bundle args) {
        // Missing extras read back as null.
        this.url = args.getString(URL);
        this.headers = args.getString(HEADERS);
        this.html = args.getString(HTML);
        this.title = args.getString(TITLE);
        this.screenName = args.getString(SCREEN_NAME);
        this.analyticsCategory = args.getString(CATEGORY);
    }

    /**
     * This custom WebViewClient detects a mailto link and translates it into an intent.
     */
    private class MailtoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing the close path ends the activity instead of being loaded.
            if (url.contains("/GBWebView/Close")) {
                finish();
                return true;
            } else if (isMailto(url)) {
                // The mailto link is turned into an email intent, and the page is reloaded;
                // returning true keeps the WebView from loading the mailto URL itself.
                MailTo mailto = MailTo.parse(url);
                startActivity(buildMailIntent(WebViewActivity.this, mailto));
                view.reload();
                return true;
            } else {
                // Returning false lets the WebView load any other URL itself.
                return false;
            }
        }

        private Intent buildMailIntent(Context context, MailTo mailto) {
            return createEmailIntent(context, mailto.getTo(), mailto.getSubject(), mailto.getBody(),
                    mailto.getCc());
        }

        private Intent createEmailIntent(
                Context context, String recipient, String subject, String body,
                String cc) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The whole To string goes in as one array element, and CC is set to null when the
            // link has no cc field.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[] { recipient });
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC,
                    cc != null ? new String[] { cc } : null);
            // The message/rfc822 type directs the send intent to apps that handle email.
            emailIntent.setType("message/rfc822");
            return emailIntent;
        }

        private boolean isMailto(String url) {

            // The match is case-sensitive and checks only the first six letters, with no colon
            // required.
            return url.startsWith("mailto");
        }
    }
}
