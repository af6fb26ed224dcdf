/*
 * Bridges JavaScript calls to the static Button API: configuring it with an app id, opening a URL
 * in its browser, setting the user identifier and debug logging, clearing data, and fetching and
 * starting a purchase path. Each asynchronous call settles its promise from the library's
 * completion callback. A non-null error rejects the promise, and otherwise it resolves with null.
 */
package gbis.shared.n8tive.button;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.usebutton.sdk.Button;
import com.usebutton.sdk.browser.BrowserConfig;
import com.usebutton.sdk.browser.OnBrowserOpenedListener;
import com.usebutton.sdk.purchasepath.PurchasePath;
import com.usebutton.sdk.purchasepath.PurchasePathListener;
import com.usebutton.sdk.purchasepath.PurchasePathRequest;

public class ButtonSDK extends ReactContextBaseJavaModule {
    /**
     * Static, so every instance uses the context of the most recently built one, both for
     * configure and for starting a purchase path.
     */
    private static ReactApplicationContext reactContext;

    ButtonSDK(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void clearAllData() {
        Button.clearAllData();
    }

    @Override
    @NonNull
    public String getName() {
        return "GBButtonSDK";
    }

    @ReactMethod
    public void initializeSDK(String appId, final Promise promise) {
        Button.configure(reactContext, appId, new Button.OnConfigureListener() {
            @Override
            public void onComplete(Throwable error) {
                // A null error means configuration succeeded.
                if (error != null) {
                    promise.reject(error);
                } else {
                    promise.resolve(null);
                }
            }
        });
    }

    @ReactMethod
    public void open(ReadableMap config, final Promise promise) {
        BrowserConfig.Builder builder = new BrowserConfig.Builder();
        // Title and subtitle are optional, but "url" is read without a hasKey check, so it must
        // always be supplied.
        if (config.hasKey("title")) {
            builder.setTitle(config.getString("title"));
        }
        if (config.hasKey("subtitle")) {
            builder.setSubtitle(config.getString("subtitle"));
        }

        Button.openURL(config.getString("url"), builder.build(), new OnBrowserOpenedListener() {
            @Override
            public void onBrowserOpened(Throwable error) {
                if (error != null) {
                    promise.reject(error);
                } else {
                    promise.resolve(null);
                }
            }
        });
    }

    @ReactMethod
    public void setDebugLogging(boolean enabled) {
        Button.debug().setLoggingEnabled(enabled);
    }

    @ReactMethod
    public void setIdentifier(String identifier) {
        Button.user().setIdentifier(identifier);
    }

    @ReactMethod
    public void startPurchasePath(ReadableMap config, final Promise promise) {
        // All four keys are read without hasKey checks; offer_id becomes the request's offer id.
        String pubRef = config.getString("pub_ref");
        String urlString = config.getString("url");
        String pubUser = config.getString("pub_user");
        String usersAction = config.getString("offer_id");

        PurchasePathRequest request = new PurchasePathRequest(urlString);
        request.setPubRef(pubRef);
        request.setOfferId(usersAction);
        // pub_user may be null, and only a non-null value is passed to setIdentifier before the
        // fetch.
        if (pubUser != null) {
            setIdentifier(pubUser);
        }
        Button.purchasePath().fetch(request, new PurchasePathListener() {
            @Override
            public void onComplete(PurchasePath purchasePath, Throwable error) {
                // A returned path takes precedence over any error: it is started with the stored
                // context and the promise resolves. Without a path, the promise rejects with the
                // error, or with the plain "No PurchasePath Available" message when no error is
                // given.
                if (purchasePath != null) {
                    purchasePath.start(reactContext);
                    promise.resolve(null);
                } else {
                    if (error != null) {
                        promise.reject(error);
                    } else {
                        promise.reject("No PurchasePath Available");
                    }
                }

            }
        });
    }
}
