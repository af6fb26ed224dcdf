/*
 * Hosts a React Native banner view. It builds a PubMatic POBBannerView from a request object made
 * by buildAdManagerRequest, may run an Amazon DTB bid beside it, and sends size, error, open,
 * close and receive events to JavaScript. The setters only record changed props and raise
 * needsLoad or sizeChangePending; applyPendingChanges then acts on those flags, calling
 * loadBanner2 to rebuild the banner or starting height-fix retries. The flags pubmaticLoading and
 * amazonLoading track outstanding work, and each finish handler calls hideAdIfIdle, which acts
 * only once both are clear. Amazon results are kept in dtbCustomParams and copied into targeting
 * each time the request callback fills an Ad Manager builder.
 */
package gbis.shared.n8tive.dfpAds;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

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
import com.facebook.react.views.view.ReactViewGroup;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself with the request object through s(this) and with the banner through
 * setBidEventListener, so the d, e and onAppEvent overrides below are reached from those objects.
 */
public class DFPBannerView extends ReactViewGroup implements qr.b_2, nr.e_2 {

    private static String TAG = "DFPBannerView";
    /**
     * Static, so one value governs logging for every instance and for the static logToLogcat.
     */
    private static boolean logDisabled;
    private POBBannerView bannerView = null;
    private String publisherId = "PUBMATIC_PUBLISHER_ID";
    private int profileId = 0; // PubMatic profile id
    private boolean optOutFromSale = false;
    private boolean adOnScreen = true;
    private String adUnitId = "";
    private String slotUuid = "";
    private String placement = "";
    private String adSizeTag = "";
    private Boolean disableAmazon = false;
    private int width = 0;
    private int height = 0;
    /**
     * Starts at -1, so the first size computed in the request callback always differs and is
     * always sent.
     */
    private int lastSentWidth = -1;
    private int lastSentHeight = -1;
    /**
     * Set by setWidth or setHeight and consumed by applyPendingChanges, which starts the
     * height-fix retries.
     */
    private boolean sizeChangePending = false;
    /**
     * Counts rounds of height fixing; each round captures its own number, and retryFixHeight stops
     * any older round whose number no longer matches.
     */
    private int heightFixAttempt = 0;
    /**
     * Raised by setters whose change needs a new banner; only applyPendingChanges reads it and
     * then calls loadBanner2.
     */
    private boolean needsLoad = false;
    /**
     * Together with amazonLoading, decides in hideAdIfIdle whether any request is still
     * outstanding.
     */
    private boolean pubmaticLoading = false;
    private boolean amazonLoading = false;
    private int sessionImpressionsCount;
    private int sessionStartTime;
    private DtbSuccessCallback amazonSuccessHandler;
    private DtbFailureCallback amazonFailureHandler;
    private ThemedReactContext reactContext;
    private ReadableMap customTargeting;
    private ReadableMap additionalParameters;
    /**
     * Replaced on each Amazon success; a failure leaves the previous entries in place for the next
     * request.
     */
    private Map<String, List<String>> dtbCustomParams;

    public DFPBannerView(ThemedReactContext reactContext) {
        super(reactContext);
        // The handlers are built once per view and passed into loadDtbAd, so every Amazon callback
        // comes back to handleAmazonSuccess or handleAmazonFailure.
        amazonSuccessHandler = response -> handleAmazonSuccess(response);
        amazonFailureHandler = error -> handleAmazonFailure(error);
        this.reactContext = reactContext;
    }

    /**
     * Clears the Amazon flag before the idle check, so hideAdIfIdle sees the finished state.
     */
    private void onAmazonFinished() {
        amazonLoading = false;
        hideAdIfIdle();
    }

    private void onPubmaticFinished() {
        pubmaticLoading = false;
        hideAdIfIdle();
    }

    private AdSize toAdSize(String adSizeName) {
        // Matching ignores case, and any unknown tag falls back to BANNER; for example
        // "MediumRectangle" gives MEDIUM_RECTANGLE and "skyscraper" gives BANNER. The three smart
        // banner tags all map to SMART_BANNER. The tag must not be null, which holds here because
        // setAdSizeTag ignores null and the field starts empty.
        switch (adSizeName.toLowerCase()) {
            case "largebanner":
                return AdSize.LARGE_BANNER;
            case "mediumrectangle":
                return AdSize.MEDIUM_RECTANGLE;
            case "fullbanner":
                return AdSize.FULL_BANNER;
            case "leaderboard":
                return AdSize.LEADERBOARD;
            case "smartbanner":
                return AdSize.SMART_BANNER;
            case "smartbannerportrait":
                return AdSize.SMART_BANNER;
            case "smartbannerlandscape":
                return AdSize.SMART_BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    private void handleAmazonSuccess(DTBAdResponse dtbAdResponse) {
        if (dtbCustomParams != null) {
            dtbCustomParams.clear();
        }

        // Builds a fresh map on every success, so keys from an earlier response don't carry over
        // into the next request's targeting.
        dtbCustomParams = new HashMap<>();
        Map<String, List<String>> customParams = dtbAdResponse.getDefaultDisplayAdsRequestCustomParams();
        if (customParams != null) {

            logDebug(String.format("dtbAdResponse customParams: {"));
            // Log each param before copying them all
            for (String key : customParams.keySet()) {
                logDebug(String.format("    %s : %s", key, customParams.get(key)));
            }
            logDebug(String.format("}"));

            // Values stay as lists, so buildAdManagerRequest adds each one as a multi-valued
            // targeting entry.
            dtbCustomParams.putAll(customParams);
        }
        onAmazonFinished();
    }

    private void handleAmazonFailure(AdError adError) {
        // A failure only clears the Amazon flag; the error itself is logged inside loadDtbAd.
        onAmazonFinished();
    }

    private void requestAmazonIfEnabled() {
        if (!disableAmazon) {
            // The Exception returned by loadDtbAd is not read here, so a skipped or failed Amazon
            // request is only visible in the debug log.
            loadDtbAd(amazonSuccessHandler, amazonFailureHandler);
        }
    }

    private void loadBanner2() {
        if (!adOnScreen) {
            logDebug("loadBanner() aborted. mAdOnScreen=false.");
            try {
                // When off screen, the banner is released and all children are dropped instead of
                // loading. A NullPointerException here is logged rather than thrown.
                removeBannerView();
                removeAllViews();
            } catch (NullPointerException e) {
                logDebug("removeAllViews failed");
            }
            return;
        }

        //If we dont have a AdUnit ID - return
        if (adUnitId.isEmpty()) {
            logDebug("loadBanner() aborted. mAdUnitID is empty.");
            return;
        }

        if (adSizeTag == null) {
            logDebug("loadBanner() aborted. mAdSizes is empty.");
            return;
        }

        // Width and height are the dp sizes from the props; AdSize converts them to pixels with
        // the context's density, so 320 by 50 on a density of 3.0 gives 960 by 150.
        AdSize adSize = new AdSize(width, height);
        int widthPx = adSize.getWidthInPixels(reactContext);
        int heightPx = adSize.getHeightInPixels(reactContext);
        // if we already have a view, use its size as our size
        if (bannerView != null) {
            widthPx = bannerView.getWidth();
            heightPx = bannerView.getHeight();
        }

        // Built before the new view because the POBBannerView constructor takes it.
        qr.a_2 adRequest = buildAdManagerRequest();
        // PubMatic gets only the last part of the full ad unit ID
        String publisherAdId = adUnitId.substring(adUnitId.lastIndexOf('/') + 1).trim();
        POBBannerView newBannerView = new POBBannerView(reactContext, publisherId, profileId, publisherAdId, adRequest );

        newBannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // let's remove stale prev view
        removeBannerView();

        // go with new view
        addView(newBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView = newBannerView;

        // Measures and lays out the view at once instead of waiting for a layout pass.
        bannerView.measure(widthPx, heightPx);
        bannerView.layout(0, 0, widthPx, heightPx);

        // Must follow the assignment of bannerView, because setUpListeners returns at once when
        // that field is null.
        setUpListeners();

        // Raised before k0 is called, so a finish callback arriving afterwards is what clears it.
        pubmaticLoading = true;

        bannerView.k0();

        // The Amazon request starts right after the PubMatic one, so both can be outstanding at
        // the same time.
        requestAmazonIfEnabled();
    }

    /**
     * The parameters shadow the fields of the same names; the calls in this class pass those
     * fields. It returns an Exception instead of throwing, and returns null once the request is
     * sent.
     */
    private Exception loadDtbAd(DtbSuccessCallback amazonSuccessHandler, DtbFailureCallback amazonFailureHandler) {
        logDebug("loadDTBAd()...");
        // Both early returns leave amazonLoading as it was, so no finish handler runs for them.
        if (adSizeTag.isEmpty()) {
            logDebug("loadDTBAd() aborted. mAdSizeTag empty");
            return new Exception("mAdSizeTag empty");
        }
        if (slotUuid.isEmpty()) {
            logDebug("loadDTBAd() aborted. slotUUID empty");
            return new Exception("slotUUID empty");
        }
        AdSize adSize = toAdSize(adSizeTag);
        // Create a DTBAdSize object with the desired size and the slotUUID.
        DTBAdRequest adLoader = new DTBAdRequest();
        // The DTB size uses the dp width and height of the size chosen from the tag, such as 300
        // by 250 for a medium rectangle.
        DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), slotUuid);
        adLoader.setSizes(dtbAdSize);

        if (optOutFromSale) {
            adLoader.putCustomTarget("aps_privacy", "1YY");
        }
        try {

            // Raised before loadAd, so the finish path run by either callback, or by the catch
            // below, always clears it afterwards.
            amazonLoading = true;
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull @NotNull AdError adError) {
                    logDebug(String.format("loadDTBAd() onFailure: %s", adError.getMessage()));
                    if (amazonFailureHandler != null) amazonFailureHandler.onFailure(adError);
                }

                @Override
                public void onSuccess(@NonNull @NotNull DTBAdResponse dtbAdResponse) {
                    logDebug(String.format("loadDTBAd() onSuccess"));
                    if (amazonSuccessHandler != null) amazonSuccessHandler.onSuccess(dtbAdResponse);
                }
            });

        } catch (Exception ex) {
            logDebug(String.format("loadDTBAd() exception: %s", ex.getLocalizedMessage()));
            // On an exception no callback will arrive, so the flag is cleared here to keep
            // hideAdIfIdle reachable.
            onAmazonFinished();
            return ex;
        }
        return null;
    }

    private void logDebug(String msg) {
        if (logDisabled) return;
        logToLogcat(msg);
    }

    private qr.a_2 buildAdManagerRequest() {
        // Gets the full ad unit ID, unlike the shortened ID given to POBBannerView.
        qr.a_2 adRequest = new qr.a_2(reactContext, adUnitId, toAdSize(adSizeTag));
        adRequest.s(this);
        adRequest.t(new qr.a_2.a_3() {
            @Override
            public void a(@NonNull @NotNull AdManagerAdView adManagerAdView, @NonNull @NotNull AdManagerAdRequest.Builder builder, nr.d_2 pobBid) {
                // Runs each time the request object asks for the builder to be filled; size
                // events, custom targeting, Amazon params and network extras are all applied here.
                adManagerAdView.setAdSizes(AdSize.FLUID, AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.LARGE_BANNER);
                // Check the state of the ad view & send the size change event.
                int adWidth, adHeight;
                // When the current size equals the anchored adaptive size for its width, its dp
                // values are used directly.
                if (adManagerAdView.getAdSize().equals(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(reactContext, adManagerAdView.getAdSize().getWidth()))) {
                    adWidth = adManagerAdView.getAdSize().getWidth();
                    adHeight = adManagerAdView.getAdSize().getHeight();
                } else {
                    // Get the screen density
                    float density = getContext().getResources().getDisplayMetrics().density;

                    // Adjust frame dimensions based on screen density
                    adWidth = (int) ((adManagerAdView.getWidth() / density));
                    adHeight = (int) ((adManagerAdView.getHeight() / density));
                }
                // Sends an event only when the size differs from the last one sent, so repeated
                // fills of the same size stay quiet.
                if (adWidth != lastSentWidth || adHeight != lastSentHeight) {
                    lastSentHeight = adHeight;
                    lastSentWidth = adWidth;
                    sendSizeChange(adWidth, adHeight);
                }
                builder.setContentUrl("http://www.fuelprices.example");
                if (customTargeting != null) {
                    ReadableMapKeySetIterator iterator = customTargeting.keySetIterator();

                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        // Values are read with getString, which setCustomTargeting also used when
                        // copying them.
                        builder.addCustomTargeting(key, customTargeting.getString(key));
                    }
                }
                // Add any dtbCustomParams
                if (dtbCustomParams != null) {
                    for (String key : dtbCustomParams.keySet()) {
                        // Amazon params go in after the JavaScript targeting, both on the same
                        // builder.
                        builder.addCustomTargeting(key, dtbCustomParams.get(key));
                    }
                }
                if (additionalParameters != null) {

                    Bundle bundle = new Bundle();
                    ReadableMapKeySetIterator iterator = additionalParameters.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        bundle.putString(key, additionalParameters.getString(key));
                    }
                    // The extra parameters reach the request only as a string bundle attached for
                    // the AdMob adapter.
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                }
            }
        });
        return adRequest;
    }

    private void hideAdIfIdle() {
        // Acts only when neither request is outstanding; with either flag raised, nothing happens.
        if (!pubmaticLoading && !amazonLoading) {
            // If nothing is still loading, fade the ad view out
            if (bannerView != null) {

                bannerView.animate().alpha(0);
                bannerView.t0();
            }
        }

    }

    // detach and release the current banner view, if any
    private void removeBannerView() {
        if (bannerView != null) {
            removeView(bannerView);
            // The view is detached first, then R is called on it, then the field is cleared so
            // later null checks see no banner.
            bannerView.R();
            bannerView = null;
        }
    }

    // common code for sending events to our wrapper
    private void emitEvent(DFPBannerViewManager.Events eventType, WritableMap event) {
        // Events are keyed by this view's React tag from getId, and the map may be null, as for
        // the open and close events.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventType.toString(), event);
    }

    private void sendSizeChange(int adWidth, int adHeight) {
        WritableMap event = Arguments.createMap();
        // Sizes are sent as doubles, in the dp units the callers pass in.
        event.putDouble("width", adWidth);
        event.putDouble("height", adHeight);
        emitEvent(DFPBannerViewManager.Events.EVENT_SIZE_CHANGE, event);
    }

    public static void logToLogcat(String msg) {
        if (logDisabled) return;
        Log.d(TAG, msg);
    }

    public void retryFixHeight(int tryId, int triesLeft) {
        // keep retrying until the ad is laid out to the requested size
        if (DfpAdUtils.isLaidOutToAdSize(reactContext, bannerView, width, height)) {
            return;
        }
        if (triesLeft <= 0) {
            Log.w(TAG, "Could not fix ad height - giving up");
            return;
        }
        // a newer size change has started its own round of attempts
        if (heightFixAttempt != tryId) {
            return;
        }
        // Delays run 20 ms each when 5 and 4 tries are left, then 40, 60 and 80 ms for 3, 2 and 1;
        // a call reaching zero tries left logs a warning unless the layout already matches.
        new Handler(reactContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                retryFixHeight(tryId, triesLeft - 1);
            }
        }, 20 * Math.max(1, 5 - triesLeft));

    }

    public void applyPendingChanges() {
        if (sizeChangePending) {
            // Increments the round number before posting, so any older round still running stops
            // at its next check.
            final int tryId = ++heightFixAttempt;
            new Handler(reactContext.getMainLooper()).post(new Runnable() {
                public void run() {
                    retryFixHeight(tryId, 5);
                    // The flag is cleared only when the posted runnable runs, so calls in between
                    // post another round, each with a newer number.
                    sizeChangePending = false;
                }
            });
        }
        if (needsLoad) {
            // The load runs after the size handling is posted but before that posted work runs,
            // and needsLoad is cleared only once loadBanner2 returns.
            loadBanner2();
            needsLoad = false;
        }
    }

    @Override
    public void d(@NonNull @NotNull POBBidEvent pobBidEvent, @NonNull @NotNull com.pubmatic.sdk.common.b_2 pobError) {
        // Both d and e end PubMatic loading the same way; the event and second argument are not
        // read.
        onPubmaticFinished();
    }

    @Override
    public void e(@NonNull @NotNull POBBidEvent pobBidEvent, @NonNull @NotNull nr.d_2 pobBid) {
        onPubmaticFinished();
    }

    @Override
    public void onAppEvent(String name, String info) {
        // Events missing a name or info are dropped; the info goes to JavaScript under the key
        // "value".
        if (name == null || info == null) return;
        WritableMap event = Arguments.createMap();
        event.putString("name", name);
        event.putString("value", info);
        emitEvent(DFPBannerViewManager.Events.EVENT_ADMOB_EVENT_RECEIVED, event);
    }


    // Setters
    public void setAdOnScreen(boolean enabled) {
        if (adOnScreen != enabled) {
            adOnScreen = enabled;
            logDebug(String.format("setAdOnScreen: %s", adOnScreen ? "true" : "false"));
            // Changing this prop in either direction asks for a reload; when off screen,
            // loadBanner2 then clears the banner instead of loading.
            needsLoad = true;
        }
    }

    public void setAdSizeTag(String adSizes) {
        if (adSizes != null && !adSizes.equals(adSizeTag)) {
            adSizeTag = adSizes;

            logDebug(String.format("setAdSizeTag: %s", adSizeTag));
            needsLoad = true;
        }
    }

    public void setAdUnitID(String adUnitID) {
        if (adUnitID != null && !adUnitID.equals(adUnitId)) {
            adUnitId = adUnitID;
            logDebug(String.format("setAdUnitID: %s", adUnitId));
            needsLoad = true;
        }
    }

    public void setAdditionalParameters(ReadableMap newAdditionalParameters) {
        // A null current or new map is treated as empty, so passing null with nothing set changes
        // nothing.
        if (additionalParameters == null) {
            additionalParameters = Arguments.createMap();
        }

        if (newAdditionalParameters == null) {
            newAdditionalParameters = Arguments.createMap();
        }
        if (!newAdditionalParameters.equals(additionalParameters)) {
            // The new map is copied with getString, so every value it holds must be a string. The
            // copy sets no reload flag, so it is used only when a later request is built.
            WritableMap newAdditionalParametersClone = Arguments.createMap();
            ReadableMapKeySetIterator iterator = newAdditionalParameters.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                newAdditionalParametersClone.putString(key, newAdditionalParameters.getString(key));
            }
            additionalParameters = newAdditionalParametersClone;
        }
    }

    public void setCustomTargeting(ReadableMap newCustomTargeting) {
        if (customTargeting == null) {
            customTargeting = Arguments.createMap();
        }
        if (newCustomTargeting == null) {
            newCustomTargeting = Arguments.createMap();
        }
        if (!newCustomTargeting.equals(customTargeting)) {
            // Same null-as-empty and string-copy rules as setAdditionalParameters; the new
            // targeting is read by the next builder fill, with no reload flag set.
            WritableMap newCustomTargetingClone = Arguments.createMap();
            ReadableMapKeySetIterator iterator = newCustomTargeting.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                newCustomTargetingClone.putString(key, newCustomTargeting.getString(key));
            }
            customTargeting = newCustomTargetingClone;
        }
    }

    public void setDisableAmazon(boolean disable) {
        if (disableAmazon != disable) {
            disableAmazon = disable;
            logDebug(String.format("setDisableAmazon: %s", disableAmazon ? "true" : "false"));
            needsLoad = true;
        }
    }

    public void setHeight(int newHeight) {
        if (newHeight != this.height) {
            height = newHeight;
            // Sets sizeChangePending, not needsLoad, so a size change alone starts height fixing
            // without building a new banner.
            sizeChangePending = true;
        }
    }

    public void setOptOutFromSale(boolean newOptOutFromSale) {
        if (optOutFromSale != newOptOutFromSale) {
            optOutFromSale = newOptOutFromSale;
            logDebug(String.format("setOptOutFromSale: %s", optOutFromSale ? "true" : "false"));
            needsLoad = true;
        }
    }

    public void setPlacement(String newPlacement) {
        if (newPlacement != null && !newPlacement.equals(placement)) {
            placement = newPlacement;
            logDebug(String.format("setPlacement: %s", placement));
            needsLoad = true;
        }
    }

    public void setSessionImpressionsCount(double newsessionImpressionsCount) {
        // The double is cut to an int toward zero, so 3.9 becomes 3.
        sessionImpressionsCount = (int) newsessionImpressionsCount;
        logDebug(String.format("setSessionImpressionsCount %d", sessionImpressionsCount));
    }

    public void setSessionStartTime(double newsessionStartTime) {
        // Java's narrowing clamps values out of int range, so any value above Integer.MAX_VALUE is
        // stored as Integer.MAX_VALUE.
        sessionStartTime = (int) newsessionStartTime;
        logDebug(String.format("setSessionStartTime %d", sessionStartTime));
    }

    public void setSlotUUID(String newSlotUUID) {
        if (newSlotUUID != null && !newSlotUUID.equals(slotUuid)) {
            slotUuid = newSlotUUID;
            logDebug(String.format("setSlotUUID: %s", slotUuid));
            needsLoad = true;
        }
    }

    public void setTestDeviceID(String deviceId) {
        if (deviceId == null) {
            return;
        }
        List<String> testDeviceIds = new ArrayList<String>();
        // The literal "EMULATOR" is swapped for a fixed ID; any other value is used as given.
        if (deviceId.equals("EMULATOR")) {
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        } else {
            testDeviceIds.add(deviceId);
        }
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // This sets one global configuration for MobileAds, replacing the test-device list for
        // every ad in the process and not only this view.
        MobileAds.setRequestConfiguration(configuration);
    }

    public void setWidth(int newWidth) {
        if (newWidth != this.width) {
            width = newWidth;
            sizeChangePending = true;
        }
    }

    protected void setUpListeners() {
        if (bannerView == null)
            return;
        // This view's d and e overrides receive the bid events and clear pubmaticLoading.
        bannerView.setBidEventListener(this);

        bannerView.setListener(new POBBannerView.a_2() {
            @Override
            public void b(POBBannerView pobBannerView) {
                logDebug("POBBannerViewListener onAdClosed");
                emitEvent(DFPBannerViewManager.Events.EVENT_WILL_DISMISS, null);
            }

            @Override
            public void c(POBBannerView pobBannerView, com.pubmatic.sdk.common.b_2 pobError) {
                logDebug(String.format("POBBannerViewListener onAdFailed. %s", pobError.toString()));
                WritableMap event = Arguments.createMap();
                // Codes 0 to 3 map to names; any other code leaves the map without an "error" key,
                // and the event is still sent.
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
                        break;
                }
                emitEvent(DFPBannerViewManager.Events.EVENT_ERROR, event);
                // After the error, the PubMatic flag is raised again and a new Amazon request
                // begins.
                pubmaticLoading = true;
                requestAmazonIfEnabled();

            }

            @Override
            public void d(POBBannerView pobBannerView) {
                logDebug("POBBannerViewListener onAdOpened");
                emitEvent(DFPBannerViewManager.Events.EVENT_WILL_PRESENT, null);
            }

            @Override
            public void e(POBBannerView pobBannerView) {

                // Posted to the main looper, so the layout and events below run on the UI thread.
                new Handler(reactContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A one-element array so the delayed runnables below can read and replace
                        // the size that was last sent.
                        AdSize[] adSize = new AdSize[1];
                        adSize[0] = DfpAdUtils.getAdSize(pobBannerView);
                        // With no size, the handler stops here, so no receive event is sent and
                        // the loading flags stay as they were.
                        if (adSize[0] == null) {
                            return;
                        }
                        int x = pobBannerView.getLeft();
                        int y = pobBannerView.getTop();
                        // Keeps the current pixel width and sets the height from the ad size; a
                        // 250 dp height at density 2.0 gives 500 pixels.
                        int pixelHeight = adSize[0].getHeightInPixels(reactContext);
                        pobBannerView.measure(pobBannerView.getWidth(), pixelHeight);
                        pobBannerView.layout(x, y, x + pobBannerView.getWidth(), y + pixelHeight);
                        bannerView.animate().alpha(1);

                        sendSizeChange(adSize[0].getWidth(), adSize[0].getHeight());
                        WritableMap event = Arguments.createMap();

                        nr.d_2 bid = pobBannerView.getBid();
                        if (bid != null) {
                            if (bid.L() != null) event.putString("partner", bid.L());
                            if (bid.E() != null) event.putString("type", bid.E());
                            // A price of zero is left out of the event.
                            if (bid.M() != 0) event.putString("price", Double.toString(bid.M()));
                        }

                        emitEvent(DFPBannerViewManager.Events.EVENT_RECEIVE_AD, event);
                        // After reporting the ad, the PubMatic flag is raised again and a new
                        // Amazon request begins.
                        pubmaticLoading = true;
                        requestAmazonIfEnabled();

                        // Checks the size again after 100 ms and, if it changed, stores and sends
                        // the new size.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdSize newAdSize = DfpAdUtils.getAdSize(pobBannerView);
                                if (newAdSize == null) return;
                                if (adSize[0].getHeight() != newAdSize.getHeight() || adSize[0].getWidth() != newAdSize.getWidth()) {
                                    adSize[0] = newAdSize;
                                    sendSizeChange(newAdSize.getWidth(), newAdSize.getHeight());
                                }
                            }
                        }, 100);
                        // At 250 ms it compares against the size stored at 100 ms, or the first
                        // size if that check found no change; this runnable sends the change
                        // without storing it.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdSize newAdSize = DfpAdUtils.getAdSize(pobBannerView);
                                if (newAdSize == null) return;
                                if (adSize[0].getHeight() != newAdSize.getHeight() || adSize[0].getWidth() != newAdSize.getWidth()) {
                                    sendSizeChange(newAdSize.getWidth(), newAdSize.getHeight());
                                }
                            }
                        }, 250);
                    }
                });
            }
        });
    }


}
