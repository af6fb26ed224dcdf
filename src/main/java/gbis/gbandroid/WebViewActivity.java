/*
 * Shows either a remote URL, optionally with request headers, or an inline HTML string in a
 * WebView, driven by intent extras that the static factory methods build. onIntentExtras copies
 * those extras into fields, and loadContent, run from onCreate after super.onCreate, reads them to
 * choose what to load, set the title and configure JavaScript, DOM storage, geolocation prompts
 * and back-key history navigation. A nested WebViewClient intercepts a close path and mailto
 * links, and turns mailto links into an email send intent. When the activity is destroyed as its
 * task's root, the main screen is started.
 */
package gbis.gbandroid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpRequest;

public class WebViewActivity extends GbActivity {

    /**
     * Assigned by ButterKnife.bind in initViews and null until then; loadContent dereferences it.
     */
    @BindView(R.id.web_view)
    public WebView webView;

    /**
     * These six fields hold copies of the intent extras; each is null when its extra was not
     * passed.
     */
    private String url;
    private String headers;
    private String html;
    private String title;
    private String screenName;
    private String category;

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
    }

    /**
     * Delegates with no title and no category.
     */
    public static Intent createUrlIntent (Context context, Uri url, String screenName) {
        return createUrlIntentWithTitle(context, url, null, screenName, null);
    }

    /**
     * Passes the request's full URL and the toString text of its headers, which parseHeaders later
     * splits into name and value pairs.
     */
    public static Intent createIntentFromRequest(Context context, HttpRequest request, String screenName) {
        return createIntent(context, Uri.parse(request.getHttpUrl().toUrl().toString()), request.getHeaders().toString(), null, null, screenName, null);
    }

    public static Intent createUrlIntentWithTitle(Context context, Uri url, String title, String screenName, String category) {
        return createIntent(context, url, null, null, title, screenName, category);
    }

    /**
     * A non-null url wins over html, because html is stored only when url is null, so at most one
     * of the two reaches loadContent. Headers are stored only together with a url. Title, screen
     * name and category are always put, possibly as null.
     */
    public static Intent createIntent(Context context, Uri url, String headers, String html, String title, String screenName, String category) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle extras = new Bundle();
        if (url != null) {
            extras.putString("URL", url.toString());
            extras.putString("HEADERS", headers);
        } else if (html != null) {
            extras.putString("HTML", html);
        }
        extras.putString("TITLE", title);
        extras.putString("SCREEN_NAME", screenName);
        extras.putString("CATEGORY", category);
        intent.putExtras(extras);

        return intent;
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        // Bundle.getString returns null for a missing key, so absent extras leave their fields
        // null.
        url = extras.getString("URL");
        headers = extras.getString("HEADERS");
        html = extras.getString("HTML");
        title = extras.getString("TITLE");
        screenName = extras.getString("SCREEN_NAME");
        category = extras.getString("CATEGORY");
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_web_view;
    }

    /**
     * Loading and all WebView setup run on every creation, including when the activity is
     * restored from saved state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadContent();
    }

    @Override
    protected void onDestroy() {
        if (isTaskRoot()) {
            // Open the main screen when this was the only activity in the task
            startActivity(MainActivity.createIntent(this));
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadContent() {
        // The url takes priority, and html is loaded only when url is null or empty. With neither,
        // nothing is loaded, but the title and settings below are still applied.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(headers)) {
                // A non-empty header string is parsed into a map and sent along with the URL
                // request.
                Map<String, String> parsedHeaders = parseHeaders();
                webView.loadUrl(url, parsedHeaders);
            } else
                webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            // The html string is loaded as text/html, decoded as UTF-8.
            webView.loadData(html, "text/html", "UTF-8");
        }

        // The up button and title are set only when a non-empty title was passed and the activity
        // has a support action bar.
        if (!TextUtils.isEmpty(title)) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(title);
            }
        }

        // Installs the client that handles the close path and mailto links before the WebView
        // loads them itself.
        webView.setWebViewClient(new UrlInterceptClient());

        WebSettings webSettings = webView.getSettings();

        //geolocation
        webSettings.setGeolocationEnabled(true);

        //javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //window opening
        webSettings.setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user whether the origin may use the location; false means the answer is
                // not remembered.
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button grants access and the negative one denies it.
                        // Because the dialog cannot be cancelled, one of the two buttons always
                        // answers the callback.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " wants to use your location.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, answer)
                        .setNegativeButton(android.R.string.cancel, answer)
                        .show();
            }
        });

        // On a back key press, goes back in the WebView history when possible and consumes the
        // event. Otherwise it returns false, so the activity handles back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one back press moves back one page instead of
                // two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            WebView webView = (WebView) v;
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

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL itself,
     * and returning false lets it load the URL normally.
     */
    class UrlInterceptClient extends WebViewClient {

        private UrlInterceptClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean actionFound = true;

            // Any URL that contains this path closes the activity instead of being loaded.
            if (url.contains("/GBWebView/Close")) {
                finish();
            } else if (isMailto(url)) {
                // MailTo supplies the to, subject, body and cc values parsed from the URL, and any
                // of them may be null.
                MailTo mailTo = MailTo.parse(url);
                startActivity(buildMailIntent(WebViewActivity.this, mailTo));
                view.reload();
            } else {
                actionFound = false;
            }

            return actionFound;
        }

        private boolean isMailto(String url) {
            // The match is case-sensitive, so a URL that starts with "MAILTO:" is not matched and
            // loads normally.
            return url.startsWith("mailto");
        }

        private Intent buildMailIntent(Context context, MailTo mailTo) {
            return buildEmailIntent(context, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
        }

        private Intent buildEmailIntent(Context context, String to, String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL and EXTRA_CC take String arrays, so each single address is wrapped in a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});

            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // A CC extra is added only when the mailto URL carried one.
            if (cc != null) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }
            // This MIME type asks the system to offer apps that handle email messages.
            intent.setType("message/rfc822");
            return intent;
        }
    }

    /**
     * Splits the header text at every ": " and every newline, then pairs the tokens as name and
     * value. For example, "A: 1\nB: 2" splits into [A, 1, B, 2] and gives {A=1, B=2}. With an odd
     * token count, the loop bound drops the last token. A repeated name keeps its last value, and
     * String.split drops trailing empty tokens.
     */
    private Map<String,String> parseHeaders() {
        Map<String, String> headersMap = new HashMap<>();
        String[] headerSplit = headers.split("(: )|(\\n)");
        for (int i = 0; i < headerSplit.length - 1; i += 2) {
            headersMap.put(headerSplit[i].trim(), headerSplit[i+1].trim());
        }

        return headersMap;
    }

    @Override
    public String getScreenName() {
        // This is the screen name extra, or null when none was passed.
        return screenName;
    }

    @Override
    public String getAnalyticsContext() {
        // This is the category extra, or null when none was passed.
        return category;
    }

}
