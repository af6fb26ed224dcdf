package gbis.gbandroid.n8tive.dfpAds;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.f_2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.n_2;
import com.google.android.gms.ads.s;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.d_2;

import h.e.a.b.a.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts a PubMatic banner inside a React Native view. Before rendering, it waits for the PubMatic
 * bid and, unless disabled, an Amazon bid, and reports size and ad events to JavaScript.
 */
public class DFPBannerViewGroup extends f_2 implements h.e.a.b.a.a.b, com.pubmatic.sdk.openwrap.core.f_2 {



  private static String LOCAL_DEBUG_TAG = "DFPBannerView";
  private static boolean turnOffLocalDebug = false;

  private ThemedReactContext mThemedReactContext;
  private POBBannerView mBannerView = null;

  private String PUBLISHER_ID = "PUBMATIC_PUBLISHER_ID";
  private int PROFILE_ID = 0;

  private boolean mOptOutFromSale = false;
  private boolean mAdOnScreen = true;
  private String mAdUnitID = "";
  private String mSlotUUID = "";
  private String mPlacement = "";
  private String mAdSizeTag = "";
  private Boolean mDisableAmazon = false;
  private ReadableMap mCustomTargeting;
  private ReadableMap mAdditionalParameters;
  private int mWidth = 0;
  private int mHeight = 0;
  private int mSessionImpressionsCount;
  private int mSessionStartTimeSince1970InSec;

  private int mLastRenderedWidth = -1;
  private int mLastRenderedHeight = -1;
  private boolean mChangedDimensions = false;
  private int mQueuedHeightSerialNumber = 0;
  private boolean mNeedsReload = false;

  private boolean mPubMaticBidding = false;
  private boolean mDTBAdLoading = false;

  private Map<String, List<String>> mDTBCustomTargeting;

  private DTBLoadAdSuccessCallback mOnLoadDTBAdSuccess = response -> handleDtbAdSuccess(response);

  private DTBLoadAdFailureCallback mOnLoadDTBAdFailure = adError -> handleDtbAdFailure(adError);

  public DFPBannerViewGroup(ThemedReactContext context) {
    super(context);
    mThemedReactContext = context;
  }

  public static void LocalDebug(String msg) {
    if (turnOffLocalDebug)
      return;
    Log.d(LOCAL_DEBUG_TAG, msg);
  }

  private void didFinishLoadingDTBAd() {
    mDTBAdLoading = false;
    proceedToLoadAd();
  }

  private void didFinishPubMaticBidding() {
    mPubMaticBidding = false;
    proceedToLoadAd();
  }

  private com.google.android.gms.ads.f_2 getAdSizeFromTag(String tag) {
    com.google.android.gms.ads.f_2 adSize;
    // Matching ignores case, and any tag not listed, including an empty one, falls through to the
    // default.
    switch (tag.toLowerCase()) {
      case "fullbanner":
        adSize = com.google.android.gms.ads.f_2.b;
        break;
      case "largebanner":
        adSize = com.google.android.gms.ads.f_2.c;
        break;
      case "mediumrectangle":
        adSize = com.google.android.gms.ads.f_2.e;
        break;
      case "smartbanner":
      case "smartbannerportrait":
      case "smartbannerlandscape":
        adSize = com.google.android.gms.ads.f_2.g;
        break;
      case "leaderboard":
        adSize = com.google.android.gms.ads.f_2.d;
        break;
      default:
        adSize = com.google.android.gms.ads.f_2.a;
    }
    return adSize;
  }

  private void handleDtbAdSuccess(DTBAdResponse response) {
    if (mDTBCustomTargeting != null)
      mDTBCustomTargeting.clear();
    mDTBCustomTargeting = new HashMap<>();

    Map<String, List<String>> customParams = response.getDefaultDisplayAdsRequestCustomParams();
    if (customParams != null) {
      localDebug(String.format("dtbAdResponse customParams: {"));
      for (String key: customParams.keySet())
        localDebug(String.format("    %s : %s", key,customParams.get(key)));
      localDebug(String.format("}"));
      mDTBCustomTargeting.putAll(customParams);
    }

    didFinishLoadingDTBAd();
  }

  private void handleDtbAdFailure(AdError adError) {
    didFinishLoadingDTBAd();
  }

  private void loadAmazonAd() {
    // With Amazon disabled, mDTBAdLoading is never set, so rendering waits only on the PubMatic
    // bid result.
    if (!mDisableAmazon) {
      loadDTBAd(mOnLoadDTBAdSuccess, mOnLoadDTBAdFailure);
    }
  }

  private void loadBanner() {

    // An off-screen ad only has its children removed; nothing is requested until it comes back on
    // screen.
    if (!mAdOnScreen) {
      localDebug("loadBanner() aborted. mAdOnScreen=false.");
      try {
        removeAllViews();
      }
      catch (NullPointerException e) {
        localDebug("removeAllViews failed");
      }
      return;
    }

    if (mAdUnitID.isEmpty()) {
      localDebug("loadBanner() aborted. mAdUnitID is empty.");
      return;
    }

    if (mAdSizeTag == null) {
      localDebug("loadBanner() aborted. mAdSizes is empty.");
      return;
    }

    com.google.android.gms.ads.f_2 adSize = new com.google.android.gms.ads.f_2(mWidth, mHeight);
    int width = adSize.e(mThemedReactContext);
    int height = adSize.c(mThemedReactContext);
    // An existing banner's current pixel size wins over the size derived from mWidth and mHeight.
    if (mBannerView != null) {
      width = mBannerView.getWidth();
      height = mBannerView.getHeight();
    }

    a adHandler = makeEventHandler();

    // Extract ad unit id.
    String adUnitId = mAdUnitID.substring(mAdUnitID.lastIndexOf('/') + 1).trim();

    // Specify parameters to create POBBannerView object.
    POBBannerView bannerView = new POBBannerView(
        mThemedReactContext,
        PUBLISHER_ID,
        PROFILE_ID,
        adUnitId,
        adHandler
    );
    // Prevent any descendant views from being focusable.
    bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    // Remove previous POBBannerView and its resources.
    removeBannerView();

    // Add new POBBannerView for loading new ad request.
    this.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Must be assigned before attachEvents, which returns without doing anything while mBannerView
    // is null.
    mBannerView = bannerView;

    // Measure autoresize banner to load multi adsizes
    mBannerView.measure(width, height);
    mBannerView.layout(0, 0, width, height);

    // Attach the event listeners.
    attachEvents();

    // Make bid request to PubMatic servers and load ad once bid response received.
    mPubMaticBidding = true;
    mBannerView.k0();

    // Load amazon banner
    loadAmazonAd();

  }

  /**
   * Returns the reason the Amazon request was not started instead of throwing, or null once it has
   * started. No caller reads the result.
   */
  private Exception loadDTBAd(DTBLoadAdSuccessCallback onSuccess, DTBLoadAdFailureCallback onFailure) {

    localDebug("loadDTBAd()...");

    // These early returns happen before mDTBAdLoading is set, so a missing size tag or slot UUID
    // skips Amazon without holding back rendering.
    if (mAdSizeTag.isEmpty()) {
      localDebug("loadDTBAd() aborted. mAdSizeTag empty");
      return new Exception("mAdSizeTag empty");
    }
    if (mSlotUUID.isEmpty()) {
      localDebug("loadDTBAd() aborted. slotUUID empty");
      return new Exception("slotUUID empty");
    }

    com.google.android.gms.ads.f_2 adSize = getAdSizeFromTag(mAdSizeTag);
    DTBAdRequest loader = new DTBAdRequest();
    loader.setSizes(new DTBAdSize(adSize.d(), adSize.b(), mSlotUUID));
    // The privacy target is added only when the user opted out of sale.
    if (mOptOutFromSale)
      loader.putCustomTarget("aps_privacy", "1YY");


    try {
      mDTBAdLoading = true;
      loader.loadAd(new DTBAdCallback() {

        @Override
        public void onFailure(AdError adError) {
          localDebug(String.format("loadDTBAd() onFailure: %s", adError.getMessage()));
          if (onFailure != null) {
            onFailure.onFailure(adError);
          }
        }

        @Override
        public void onSuccess(DTBAdResponse dtbAdResponse) {
          localDebug(String.format("loadDTBAd() onSuccess"));
          if (onSuccess != null) {
            onSuccess.onSuccess(dtbAdResponse);
          }
        }

      });
    } catch (Exception e) {
      localDebug(String.format("loadDTBAd() exception: %s", e.getLocalizedMessage()));
      // If loadAd throws, the flag set just above must be cleared and rendering retried, or the
      // banner would stay hidden waiting for a callback that never comes.
      didFinishLoadingDTBAd();
      return e;
    }


    return null;
  }

  private void localDebug(String msg) {
    if (turnOffLocalDebug)
      return;
    LocalDebug(msg);
  }

  private a makeEventHandler() {
    a adHandler = new a(mThemedReactContext, mAdUnitID, getAdSizeFromTag(mAdSizeTag));
    adHandler.r(this);
    adHandler.s(new a.a_2() {

      @Override
      public void configure(com.google.android.gms.ads.x.b adManagerAdViewBuilder, com.google.android.gms.ads.x.a.a_2 requestBuilder, d_2 bid) {


        // Note that ad sizes need to be specified in both the AdManagerAdView builder and with each builder.
        adManagerAdViewBuilder.setAdSizes(com.google.android.gms.ads.f_2.h,
            com.google.android.gms.ads.f_2.a, com.google.android.gms.ads.f_2.e, com.google.android.gms.ads.f_2.c);

        // Take the size from an adaptive ad size, otherwise convert the view's pixel size by density,
        // and report it when it differs from the last rendered size.
        int width;
        int height;
        if (adManagerAdViewBuilder.getAdSize().equals(com.google.android.gms.ads.f_2.a(mThemedReactContext, adManagerAdViewBuilder.getAdSize().e(mThemedReactContext )))) {
          width = adManagerAdViewBuilder.getAdSize().e(mThemedReactContext);
          height = adManagerAdViewBuilder.getAdSize().c(mThemedReactContext);
        }
        else {
          float density = getContext().getResources().getDisplayMetrics().density;
          // Converts pixels to density-independent units, for example 1080 px at density 3.0 gives
          // 360.
          width = (int) (adManagerAdViewBuilder.getWidth() / density);
          height = (int) (adManagerAdViewBuilder.getHeight() / density);
        }
        // The last rendered size starts at -1, so the first configure always sends a size event.
        // After that, an event is sent only when the size changes.
        if (width != mLastRenderedWidth || height != mLastRenderedHeight) {
          mLastRenderedHeight = height;
          mLastRenderedWidth = width;
          sendSizeEvent(width, height);
        }

        requestBuilder.d("http://www.sample-app.example");
        // Pass the publisher provided targeting information with the Google ad request.
        if (mCustomTargeting != null) {
          ReadableMapKeySetIterator iterator = mCustomTargeting.keySetIterator();
          while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            requestBuilder.j(key, mCustomTargeting.getString(key));
          }
        }

          if (mDTBCustomTargeting != null) {
            // Amazon targeting keeps each key's full list of values, while publisher targeting
            // above passes one string per key.
            for (String key: mDTBCustomTargeting.keySet())
              requestBuilder.k(key, mDTBCustomTargeting.get(key));
          }

          // Pass the publisher provided extra params to the Google Adapter through Google Ad Request.
          if(mAdditionalParameters != null) {
            Bundle extras = new Bundle();
            ReadableMapKeySetIterator iterator = mAdditionalParameters.keySetIterator();
            while (iterator.hasNextKey()) {
              String key = iterator.nextKey();
              extras.putString(key, mAdditionalParameters.getString(key));
            }
            requestBuilder.b(AdMobAdapter.class, extras);
          }


      }

    });
    return adHandler;
  }

  private void proceedToLoadAd() {

    // Rendering waits on both bids: each finish method clears its own flag and calls here, so only
    // the last of the PubMatic and Amazon results goes on to render. A request that was never
    // started leaves its flag false and is not waited for.
    if (mPubMaticBidding || mDTBAdLoading) {
      return;
    }

    // Make the ad disappear until it is fully loaded and sized.
    if (mBannerView != null) {
      // The banner stays transparent until onAdReceived fades it back to alpha 1.
      mBannerView.animate().alpha(0);

      // Render any awaiting ads
      mBannerView.t0();
    }

  }

  private void removeBannerView() {
    if (mBannerView != null) {
      this.removeView(mBannerView);
      // The banner is detached from this group before it is released. The field is then cleared,
      // so a second call does nothing.
      mBannerView.R();
      mBannerView = null;
    }
  }

  // Workaround because Google's banner ads seem to ignore the size you give them.
  public void fixGooglesMess(int currentAttemptSerial, int remainingAttempts) {
    if (AdLayout.layoutBanner(mThemedReactContext, mBannerView, mWidth, mHeight)) {
      return; // We can stop trying to fix it now
    }

    if (remainingAttempts <= 0) {
      Log.w(LOCAL_DEBUG_TAG, "Could not fix ad height - giving up");
      return;
    }

    // Each dimension change increments mQueuedHeightSerialNumber, so an older retry chain stops
    // here once a newer one is queued. The give-up check above runs first, so a stale chain can
    // still log the warning.
    if (mQueuedHeightSerialNumber != currentAttemptSerial) { // Making sure only one of these runs at a time
      return;
    }

    // Try again in a bit, waiting longer with each attempt
    new Handler(mThemedReactContext.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        fixGooglesMess(currentAttemptSerial, remainingAttempts - 1);
      }
    }, 20 * Math.max(1, 5 - remainingAttempts));
  }

  /**
   * Events are addressed to this view's React tag, so JavaScript receives them on this banner's
   * component.
   */
  private void sendDFPEvent(DFPBannerViewManager.Events eventType, WritableMap data) {
    ThemedReactContext reactContext = mThemedReactContext;
    reactContext.getJSModule(RCTEventEmitter.class)
        .receiveEvent(getId(), eventType.toString(), data);
  }

  private void sendSizeEvent(int width, int height) {
    WritableMap event = Arguments.createMap();
    event.putDouble("width", width);
    event.putDouble("height", height);
    sendDFPEvent(DFPBannerViewManager.Events.EVENT_SIZE_CHANGE, event);
  }

  // Registers the bid listener and the banner listener that forwards ad events to react-native.
  protected void attachEvents() {

    if (mBannerView == null)
      return;

    // Register a bid listener to receive callback for bidding events.
    mBannerView.setBidEventListener(this);

    mBannerView.setListener(new POBBannerView.a() {

      @Override
      public void onAdClosed(POBBannerView pobBannerView) {
        localDebug("POBBannerViewListener onAdClosed");
        sendDFPEvent(DFPBannerViewManager.Events.EVENT_WILL_DISMISS, null);
      }

      @Override
      public void onAdFailed(POBBannerView pobBannerView, com.pubmatic.sdk.common.b pobError) {
        localDebug(String.format("POBBannerViewListener onAdFailed. %s",pobError.toString()));
        WritableMap event = Arguments.createMap();
        switch (pobError.b()) {
          case 0:
            event.putString("error", "ERROR_CODE_INTERNAL_ERROR");
            break;
          case 1:
            event.putString("error", "ERROR_CODE_INVALID_REQUEST");
            break;
          case 2:
            event.putString("error", "ERROR_CODE_NETWORK_ERROR");
            break;
          case 3:
            event.putString("error", "ERROR_CODE_NO_FILL");
          default:
        }
        sendDFPEvent(DFPBannerViewManager.Events.EVENT_ERROR, event);

        mPubMaticBidding = true;
        loadAmazonAd();

      }

      @Override
      public void onAdOpened(final POBBannerView pobBannerView) {
        localDebug("POBBannerViewListener onAdOpened");
        sendDFPEvent(DFPBannerViewManager.Events.EVENT_WILL_PRESENT, null);
      }

      @Override
      public void onAdReceived(final POBBannerView adView) {

        new Handler(mThemedReactContext.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {

            // Determining the size to resize the view to

            final com.google.android.gms.ads.f_2 [] size = {AdLayout.getActualAdSize(adView)};
            // With no readable size, the banner stays at alpha 0 and no receive or size event is
            // sent.
            if (size[0] == null) {
              return;
            }

            // Resize the view to the height of the received ad
            int oldLeft = adView.getLeft();
            int oldTop = adView.getTop();
            int dpHeight = size[0].c(mThemedReactContext);
            // Only the height follows the received ad; the current width and top-left position are
            // kept.
            adView.measure(adView.getWidth(), dpHeight);
            adView.layout(oldLeft, oldTop, oldLeft + adView.getWidth(), oldTop + dpHeight);


            // Make the ad visible now that it has loaded
            mBannerView.animate().alpha(1);

            sendSizeEvent(size[0].d(), size[0].b());

            // Create a map to store the event data

            WritableMap event = Arguments.createMap();

            // Add the necessary data to the event

            d_2 pobBid = adView.getBid();

            if (pobBid != null) {
              if (pobBid.J() != null) {
                event.putString("partner", pobBid.J());
              }
              if (pobBid.C() != null) {
                event.putString("type", pobBid.C());
              }
              // The "partner", "type" and "price" keys are omitted when the bid is missing, when a
              // value is null, or when the price is 0.0.
              if (pobBid.K() != 0.0d) {
                event.putString("price", Double.toString(pobBid.K()));
              }
            }

            // Invoke sendDFPEvent to send the event to the React Native layer
            sendDFPEvent(DFPBannerViewManager.Events.EVENT_RECEIVE_AD, event);


            mPubMaticBidding = true;
            loadAmazonAd();


            // The ad may get rendered before its new size has had time to propagate, so check the
            // actual size again a little later and report it if it changed.

            postDelayed(new Runnable() {
              @Override
              public void run() {
                com.google.android.gms.ads.f_2 correctedSize = AdLayout.getActualAdSize(adView);
                // Updates size[0] so that the 250 ms check compares against what was reported
                // here, not the first size.
                if (correctedSize != null && (size[0].b() != correctedSize.b() || size[0].d() != correctedSize.d())) {
                  size[0] = correctedSize;
                  sendSizeEvent(size[0].d(), size[0].b());
                }
              }
            }, 100);
            postDelayed(new Runnable() {
              @Override
              public void run() {
                com.google.android.gms.ads.f_2 correctedSize = AdLayout.getActualAdSize(adView);
                // Does not update size[0], because no later check follows.
                if (correctedSize != null && (size[0].b() != correctedSize.b() || size[0].d() != correctedSize.d())) {
                  sendSizeEvent(correctedSize.d(), correctedSize.b());
                }
              }
            }, 250);
          }
        });


      }


    });
  }

  // Called after this view has been mounted. Used to detect ad height changes and resize the ad,
  // and to reload the ad when a property that requires it has changed.
  public void onAfterUpdateTransaction() {
    if (mChangedDimensions) {
      // We just set the ad size this frame so in the next frame we'll check if the
      // ad size is correct (our size == banner size), retrying up to 5 times.
      final int attemptSerial = ++mQueuedHeightSerialNumber;
      new Handler(mThemedReactContext.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          fixGooglesMess(attemptSerial, 5);
          // The flag is cleared only when the posted check runs. A setter that changes the size
          // again before then keeps it true, and the next transaction queues a newer serial.
          mChangedDimensions = false;
        }
      });

    }

    if (mNeedsReload) {
      // If this ad is flagged to be reloaded while we were receiving property updates we know its
      // 'safe' to reload the ad now (properties are set and it won't reload again during the update)
      loadBanner();
      // Cleared after the reload, so setters called during this load mark another reload instead
      // of being lost.
      mNeedsReload = false;
    }
  }

  @Override
  public void onAppEvent(String name, String info) {
    // All custom events coming from GAM end up here. We take them and fire them off to the JS thread
    // so JS developers can psuedo-add their own GAM events.
    if (name != null && info != null) {
      WritableMap event = Arguments.createMap();
      event.putString("name", name);
      event.putString("value", info);
      sendDFPEvent(DFPBannerViewManager.Events.EVENT_ADMOB_EVENT_RECEIVED, event);
    }
  }

  /** Bidding failed; continue loading the ad. */
  @Override
  public void onBidFailed(POBBidEvent pobBidEvent, com.pubmatic.sdk.common.b pobError) {
    didFinishPubMaticBidding();
  }

  /** Bid received; continue loading the ad. */
  @Override
  public void onBidReceived(POBBidEvent pobBidEvent, d_2 pobBid) {
    didFinishPubMaticBidding();
  }

  //
  // Setters
  //

  public void setAdOnScreen(boolean adOnScreen) {
    if (mAdOnScreen != adOnScreen) {
      mAdOnScreen = adOnScreen;

      localDebug(String.format("setAdOnScreen: %s", adOnScreen ? "true" : "false"));

      mNeedsReload = true;
    }
  }

  public void setAdSizeTag(String value) {

    if (value != null && !value.equals(mAdSizeTag)) {
      mAdSizeTag = value;

      localDebug(String.format("setAdSizeTag: %s", value));

      mNeedsReload = true;
    }
  }

  public void setAdUnitID(String value) {
    if (value != null && !value.equals(mAdUnitID)) {
      mAdUnitID = value;

      localDebug(String.format("setAdUnitID: %s", value));

      mNeedsReload = true;
    }
  }

  /**
   * Values are copied into a fresh map as strings. A null argument is treated as an empty map,
   * which clears the parameters. This setter never marks a reload, so changes apply to the next ad
   * request.
   */
  public void setAdditionalParameters(ReadableMap newVal) {
    if (mAdditionalParameters == null) {
      mAdditionalParameters = Arguments.createMap();
    }
    ReadableMap theNewVal = newVal == null ? Arguments.createMap() : newVal;

    // Check if the new map is the same as the current map, its nice to avoid recreating the ad if
    // the developer forgot to memoize their props
    if (!theNewVal.equals(mAdditionalParameters)) {
      WritableMap newCustomTargeting = Arguments.createMap();
      ReadableMapKeySetIterator iterator = theNewVal.keySetIterator();
      while (iterator.hasNextKey()) {
        String key = iterator.nextKey();
        newCustomTargeting.putString(key, theNewVal.getString(key));
      }

      mAdditionalParameters = newCustomTargeting;
    }
  }

  /**
   * Same copy and null handling as setAdditionalParameters. The new targeting is read in configure
   * on the next request and does not trigger a reload.
   */
  public void setCustomTargeting(ReadableMap newVal) {
    if (mCustomTargeting == null) {
      mCustomTargeting = Arguments.createMap();
    }
    ReadableMap theNewVal = newVal == null ? Arguments.createMap() : newVal;

    // Check if the new map is the same as the current map, its nice to avoid recreating the ad if
    // the developer forgot to memoize their props
    if (!theNewVal.equals(mCustomTargeting)) {
      WritableMap newCustomTargeting = Arguments.createMap();
      ReadableMapKeySetIterator iterator = theNewVal.keySetIterator();
      while (iterator.hasNextKey()) {
          String key = iterator.nextKey();
          newCustomTargeting.putString(key, theNewVal.getString(key));
      }
      mCustomTargeting = newCustomTargeting;
    }
  }

  public void setDisableAmazon(boolean value) {
    if (mDisableAmazon != value) {
      mDisableAmazon = value;

      localDebug(String.format("setDisableAmazon: %s", value ? "true" : "false"));

      mNeedsReload = true;
    }
  }

  /**
   * A size change queues the layout retries in onAfterUpdateTransaction rather than reloading the
   * ad.
   */
  public void setHeight(int newVal) {
    if (newVal != mHeight) {
      mHeight = newVal;
      mChangedDimensions = true;
    }
  }

  public void setOptOutFromSale(boolean value) {
    if (mOptOutFromSale != value) {
      mOptOutFromSale = value;

      localDebug(String.format("setOptOutFromSale: %s", value ? "true" : "false"));

      mNeedsReload = true;
    }
  }

  public void setPlacement(String value) {

    if (value != null && !value.equals(mPlacement)) {
      mPlacement = value;

      localDebug(String.format("setPlacement: %s", value));

      mNeedsReload = true;
    }
  }

  /**
   * The double from JavaScript is truncated to an int. This does not trigger a reload.
   */
  public void setSessionImpressionsCount(double value) {
    mSessionImpressionsCount = (int) value;
    localDebug(String.format("setSessionImpressionsCount %d", mSessionImpressionsCount));
  }

  public void setSessionStartTime(double value) {
    mSessionStartTimeSince1970InSec = (int) value;
    localDebug(String.format("setSessionStartTime %d", mSessionStartTimeSince1970InSec));
  }

  public void setSlotUUID(String value) {

    if (value != null && !value.equals(mSlotUUID)) {
      mSlotUUID = value;

      localDebug(String.format("setSlotUUID: %s", value));

      mNeedsReload = true;
    }
  }

  public void setTestDeviceID(String testDeviceID) {
    if (testDeviceID == null) {
      return;
    }

    List<String> testDeviceIds = new ArrayList<>();
    // The literal "EMULATOR" is replaced by a fixed device id; any other value is registered as
    // given.
    if (testDeviceID.equals("EMULATOR")) {
      testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
    } else {
      testDeviceIds.add(testDeviceID);
    }
    s configuration = new s.a()
        .b(testDeviceIds)
        .a();
    n_2.a(configuration);
  }

  public void setWidth(int newVal) {
    if (newVal != mWidth) {
      mWidth = newVal;
      mChangedDimensions = true;
    }
  }

}
