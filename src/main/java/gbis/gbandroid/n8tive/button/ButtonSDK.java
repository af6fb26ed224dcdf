/*
 * Bridges JavaScript calls to the Button SDK for setup, clearing data, debug logging, user
 * identity, opening URLs in its browser and fetching purchase paths. The asynchronous methods take
 * a Promise that the matching SDK callback settles, resolving with null on success and rejecting
 * with the SDK error otherwise. Every call goes through the static Button entry points.
 * Configuration and starting a purchase path use the context stored by the constructor.
 */
package gbis.gbandroid.n8tive.button;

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
   * Because this field is static, every instance shares it, and the most recently constructed
   * module's context replaces any earlier one.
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

  @ReactMethod
  public void initializeSDK(String appId, Promise promise) {
    Button.OnConfigureListener configureListener = new Button.OnConfigureListener() {
      @Override
      public void onComplete(Throwable error) {
        if (error != null) {
          promise.reject(error);
        } else {
          promise.resolve(null);
        }
      }
    };

    Button.configure(reactContext, appId, configureListener);
  }

  @ReactMethod
  public void open(ReadableMap config, Promise promise) {
    BrowserConfig.Builder wb = new BrowserConfig.Builder();
    // Title and subtitle are optional and stay unset when their keys are absent, while url is read
    // unconditionally.
    if (config.hasKey("title")) {
      wb.setTitle(config.getString("title"));
    }
    if (config.hasKey("subtitle")) {
      wb.setSubtitle(config.getString("subtitle"));
    }

    OnBrowserOpenedListener onBrowserOpenedListener = new OnBrowserOpenedListener() {
      @Override
      public void onBrowserOpened(Throwable error) {
        if (error != null) {
          promise.reject(error);
        } else {
          promise.resolve(null);
        }
      }
    };

    Button.openURL(config.getString("url"), wb.build(), onBrowserOpenedListener);
  }

  @ReactMethod
  public void setDebugLogging(boolean canDebug) {
    Button.debug().setLoggingEnabled(canDebug);

  }

  @ReactMethod
  public void setIdentifier(String identifier) {
    Button.user().setIdentifier(identifier);
  }

  @ReactMethod
  public void startPurchasePath(ReadableMap req, Promise promise) {
    // All four keys are read before the fetch; a null pub_user skips setting the identifier below.
    String pubRef = req.getString("pub_ref");
    String url = req.getString("url");
    String pubUser = req.getString("pub_user");
    String offerId = req.getString("offer_id");
    PurchasePathListener purchasePathListener = new PurchasePathListener() {
      @Override
      public void onComplete(PurchasePath purchasePath, Throwable error) {
        // A returned path takes priority: it is started with the stored context and resolved, even
        // if an error was also passed. With neither a path nor an error, the promise rejects with
        // a fixed message.
        if (purchasePath != null) {
          purchasePath.start(reactContext);
          promise.resolve(null);
        } else if (error != null) {
          promise.reject(error);
        } else {
          promise.reject("No PurchasePath Available");
        }
      }
    };

    PurchasePathRequest request = new PurchasePathRequest(url);
    request.setPubRef(pubRef);
    request.setOfferId(offerId);

    // The identifier is set before fetch is issued, so the user is assigned ahead of the purchase
    // path request.
    if (pubUser != null) {
      this.setIdentifier(pubUser);
    }

    Button.purchasePath().fetch(request, purchasePathListener);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name.
    return "GBButtonSDK";
  }

}
