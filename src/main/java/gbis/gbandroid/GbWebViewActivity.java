/*
 * Shows a web page or an HTML string in a WebView, with an optional action-bar subtitle and an
 * analytics screen name taken from the launching intent's extras. The static factories build that
 * intent. onIntentExtras copies the extras into fields, initViews finds the WebView, and onReady
 * configures and loads it from those fields. Links starting with mailto become an email intent,
 * geolocation is granted only to the loaded page's own origin, and the back key walks the page
 * history before leaving.
 */
package gbis.gbandroid;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gbis.gbandroid.ui.GbActivity;
import com.solbetor.mobile.common.di.ServiceLocator;

public class GbWebViewActivity extends GbActivity {

    private String url;
    private String html;
    private WebView webView;
    private String subtitle;
    private String screenName;

    public static Intent createIntent(Context context, Uri url, String screenName) {
        return buildIntent(context, url, null, screenName);
    }

    public static Intent createIntentWithScreen(Context context, Uri url, String subtitle, String screenName) {
        return buildIntent(context, url, subtitle, screenName);
    }

    /**
     * The URL key is written only for a non-null Uri, while subtitle and screen name are always
     * written, possibly as null; neither factory sets the HTML key.
     */
    private static Intent buildIntent(Context context, Uri url, String subtitle, String screenName) {
        Intent intent = new Intent(context, GbWebViewActivity.class);
        Bundle extras = new Bundle();

        if (url != null) {
            extras.putString("URL", url.toString());
        }

        extras.putString("SUBTITLE", subtitle);
        extras.putString("SCREEN_NAME", screenName);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected final void initViews() {
        this.webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected final void onIntentExtras(Bundle extras) {
        this.url = extras.getString("URL");
        this.html = extras.getString("HTML");
        this.subtitle = extras.getString("SUBTITLE");
        this.screenName = extras.getString("SCREEN_NAME");
    }

    @Override
    protected final void onReady() {
        configureWebView(webView);
    }

    @Override
    public final String getScreenName() {
        return this.screenName;
    }

    @Override
    public String getAnalyticsContext() {
        return null;
    }

    /**
     * When this activity is the task's root, the main screen is started first so leaving the page
     * lands in the app instead of closing it.
     */
    @Override
    public final void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(ServiceLocator.get().getIntentDelegate().getMainIntent(this));
        }
        super.onBackPressed();
    }

    /**
     * A URL takes precedence over HTML; with neither set the view loads nothing but is still
     * configured.
     */
    private void configureWebView(WebView webview) {
        if (url != null) {
            webview.loadUrl(url);
        } else if (html != null) {
            webview.loadData(html, "text/html", "UTF-8");
        }

        if (subtitle != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }

        webview.setWebViewClient(new EmailWebViewClient());
        final WebSettings webSettings = webview.getSettings();

        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        webview.setWebChromeClient(new WebChromeClient() {
            // Grants only when the requesting origin matches the loaded URL, and passes false for
            // retain so the decision is not remembered and later requests ask again.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, isPageOrigin(origin), false);
            }
        });

        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key only when the WebView has history to go back to; otherwise
                // false lets the activity handle back.
                boolean consumed = false;

                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    WebView wView = (WebView) v;
                    if (wView.canGoBack()) {
                        wView.goBack();
                        consumed = true;
                    }
                }

                return consumed;
            }
        });
    }

    /**
     * Scheme and host are compared case-insensitively and ports exactly, so an origin that differs
     * only by an explicit port where the page has none (-1) is refused; returns false when no URL
     * was given, as with HTML content.
     */
    private boolean isPageOrigin(String origin) {
        if (url == null || origin == null) {
            return false;
        }

        Uri page = Uri.parse(url);
        Uri requester = Uri.parse(origin);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(requester.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(requester.getHost())
                && page.getPort() == requester.getPort();
    }

    final class EmailWebViewClient extends WebViewClient {
        /**
         * Returning true for mailto links keeps the WebView from trying to load them, and the view
         * is reloaded after the email intent starts; other links load normally.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean shouldOverride = false;

            if (isMailto(url)) {
                MailTo message = MailTo.parse(url);
                GbWebViewActivity.this.startActivity(createEmailIntent(message));
                view.reload();
                shouldOverride = true;
            }

            return shouldOverride;
        }

        /**
         * Case-sensitive prefix check on the raw link.
         */
        private boolean isMailto(String url) {
            return url.startsWith("mailto");
        }

        private Intent createEmailIntent(MailTo message) {
            return buildEmailIntent(message.getTo(), message.getSubject(), message.getBody(), message.getCc());
        }

        /**
         * CC is added as an array only when present, otherwise the extra is null; the rfc822 type
         * makes the send intent target email apps.
         */
        private Intent buildEmailIntent(String to, String subject, String body, String cc) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_CC, cc != null ? new String[] { cc } : null);
            emailIntent.setType("message/rfc822");

            return emailIntent;
        }
    }
}
