/*
 * Exposes a native banner ad view to React Native under the name "GBDFPBanner". Each JS prop is
 * forwarded by its @ReactProp setter to the matching DFPBannerView setter. After React applies a
 * batch of prop updates, onAfterUpdateTransaction calls applyPendingChanges, so the view gets one
 * call once all the setters of that batch have run. The Events enum lists the direct events the
 * view can send to JS, and getExportedCustomDirectEventTypeConstants registers them.
 */
package gbis.shared.n8tive.dfpAds;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.annotations.ReactProp;

public class DFPBannerViewManager extends SimpleViewManager<DFPBannerView> {
    /**
     * Each constant carries its JS callback prop name, and toString returns that name, which is
     * used as both the event name and the registration name.
     */
    public enum Events {
        EVENT_SIZE_CHANGE("onSizeChange"),
        EVENT_RECEIVE_AD("onBannerViewDidReceiveAd"),
        EVENT_ERROR("onDidFailToReceiveAdWithError"),
        EVENT_WILL_PRESENT("onAdViewWillPresentScreen"),
        EVENT_WILL_DISMISS("onAdViewWillDismissScreen"),
        EVENT_DID_DISMISS("onAdViewDidDismissScreen"),
        EVENT_WILL_LEAVE_APP("onAdViewWillLeaveApplication"),
        EVENT_ADMOB_EVENT_RECEIVED("onAdmobDispatchAppEvent");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public static final String REACT_CLASS = "GBDFPBanner";

    /**
     * Overwritten by each createViewInstance, so with several banners these hold the context and
     * emitter of the one created last.
     */
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    public static final String PROP_AD_UNIT_ID = "adUnitID";
    public static final String PROP_PLACEMENT = "placement";
    public static final String PROP_AD_SIZE_TAG = "adSizeTag";
    public static final String PROP_AD_ON_SCREEN = "adOnScreen";
    public static final String PROP_ADDITIONAL_PARAMETERS = "additionalParameters";
    public static final String PROP_CUSTOM_TARGETING = "customTargeting";
    public static final String PROP_DISABLE_AMAZON = "disableAmazon";
    public static final String PROP_HEIGHT = "height";
    public static final String PROP_WIDTH = "width";
    /**
     * Session start time in seconds since 1970; like the impressions count, it arrives as a double
     * because JS numbers are doubles.
     */
    public static final String PROP_SESSION_START_TIME_SINCE1970_IN_SEC = "sessionStartTimeSince1970InSec";
    public static final String PROP_SESSION_IMPRESSIONS_COUNT = "sessionImpressionsCount";
    public static final String PROP_SLOT_UUID = "slotUUID";
    public static final String PROP_TEST_DEVICE_ID = "testDeviceID";
    public static final String PROP_OPT_OUT_FROM_SALE = "optOutFromSale";

    @Override
    protected DFPBannerView createViewInstance(ThemedReactContext themedReactContext) {
        DFPBannerView.logToLogcat("DFPBannerViewManager createViewInstance");
        mThemedReactContext = themedReactContext;
        // The JS event emitter module, whose receiveEvent addresses events by view tag.
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        return new DFPBannerView(themedReactContext);
    }

    @Override
    protected void onAfterUpdateTransaction(@NonNull DFPBannerView view) {
        super.onAfterUpdateTransaction(view);
        // Runs after the super call, once per update transaction, after every prop setter of that
        // transaction.
        view.applyPendingChanges();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (Events event : Events.values()) {
            // For example, this maps "onSizeChange" to {registrationName: "onSizeChange"}, so the
            // JS prop of the same name receives that event; a new enum constant is exported with
            // no other change.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = PROP_AD_ON_SCREEN)
    public void setAdOnScreen(DFPBannerView bannerView, Boolean onScreen) {
        bannerView.setAdOnScreen(onScreen);
    }

    @ReactProp(name = PROP_AD_SIZE_TAG)
    public void setAdSizeTag(DFPBannerView bannerView, String adSizeTag) {
        bannerView.setAdSizeTag(adSizeTag);
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setAdUnitID(DFPBannerView bannerView, String adUnitID) {
        bannerView.setAdUnitID(adUnitID);
    }

    @ReactProp(name = PROP_ADDITIONAL_PARAMETERS)
    public void setAdditionalParameters(DFPBannerView bannerView, ReadableMap parameters) {
        bannerView.setAdditionalParameters(parameters);
    }

    @ReactProp(name = PROP_CUSTOM_TARGETING)
    public void setCustomTargeting(DFPBannerView bannerView, ReadableMap targeting) {
        bannerView.setCustomTargeting(targeting);
    }

    @ReactProp(name = PROP_DISABLE_AMAZON)
    public void setDisableAmazon(DFPBannerView bannerView, Boolean disableAmazon) {
        bannerView.setDisableAmazon(disableAmazon);
    }

    @ReactProp(name = PROP_HEIGHT)
    public void setHeight(DFPBannerView bannerView, int height) {
        // A primitive int prop with no declared default arrives as 0 when the prop is removed, and
        // the same holds for width.
        bannerView.setHeight(height);
    }

    @ReactProp(name = PROP_OPT_OUT_FROM_SALE)
    public void setOptOutFromSale(DFPBannerView bannerView, Boolean yes) {
        bannerView.setOptOutFromSale(yes);
    }

    @ReactProp(name = PROP_PLACEMENT)
    public void setPlacement(DFPBannerView bannerView, String placement) {
        bannerView.setPlacement(placement);
    }

    @ReactProp(name = PROP_SESSION_IMPRESSIONS_COUNT)
    public void setSessionImpressionsCount(DFPBannerView bannerView, double sessionImpressionsCount) {
        // The count arrives as a double, and a removed prop becomes 0.0.
        bannerView.setSessionImpressionsCount(sessionImpressionsCount);
    }

    @ReactProp(name = PROP_SESSION_START_TIME_SINCE1970_IN_SEC)
    public void setSessionStartTime(DFPBannerView bannerView, double sessionStartTimeSince1970InSec) {
        bannerView.setSessionStartTime(sessionStartTimeSince1970InSec);
    }

    @ReactProp(name = PROP_SLOT_UUID)
    public void setSlotUUID(DFPBannerView bannerView, String slotUUID) {
        // Strings such as the slot UUID and test device id arrive as null when the prop is
        // removed.
        bannerView.setSlotUUID(slotUUID);
    }

    @ReactProp(name = PROP_TEST_DEVICE_ID)
    public void setTestDeviceID(DFPBannerView bannerView, String testDeviceID) {
        bannerView.setTestDeviceID(testDeviceID);
    }

    @ReactProp(name = PROP_WIDTH)
    public void setWidth(DFPBannerView bannerView, int width) {
        bannerView.setWidth(width);
    }
}
