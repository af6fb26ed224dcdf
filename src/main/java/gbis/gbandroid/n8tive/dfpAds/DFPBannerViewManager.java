/*
 * Exposes DFPBannerViewGroup to React Native as the native component "GBDFPBanner". React creates
 * one view group per JS element and routes each JS prop to the matching setter below, which
 * forwards it unchanged to that group. After each batch of prop updates, the group's own
 * onAfterUpdateTransaction is called so it can act on the full set of new props at once. The
 * Events enum supplies the JS callback names that the manager exports as direct events, and the
 * manager keeps the most recent React context with its RCTEventEmitter.
 */
package gbis.gbandroid.n8tive.dfpAds;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.e_2;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class DFPBannerViewManager extends SimpleViewManager<DFPBannerViewGroup> {

    /**
     * Each constant's toString gives the JS prop name its event is exported under; the enum
     * constant name itself is not exported.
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

    /**
     * Returned by getName, so JS must refer to the component by exactly this string.
     */
    public static final String REACT_CLASS = "GBDFPBanner";

    // Props
    public static final String PROP_SLOT_UUID = "slotUUID";
    public static final String PROP_AD_UNIT_ID = "adUnitID";
    public static final String PROP_TEST_DEVICE_ID = "testDeviceID";
    public static final String PROP_DISABLE_AMAZON = "disableAmazon";
    public static final String PROP_AD_SIZE_TAG = "adSizeTag";
    public static final String PROP_AD_ON_SCREEN = "adOnScreen";
    public static final String PROP_CUSTOM_TARGETING = "customTargeting";

    public static final String PROP_WIDTH = "width";
    public static final String PROP_HEIGHT = "height";
    public static final String PROP_PLACEMENT = "placement";
    public static final String PROP_SESSION_IMPRESSIONS_COUNT = "sessionImpressionsCount";
    public static final String PROP_SESSION_START_TIME_SINCE1970_IN_SEC = "sessionStartTimeSince1970InSec";

    public static final String PROP_OPT_OUT_FROM_SALE = "optOutFromSale";
    public static final String PROP_ADDITIONAL_PARAMETERS = "additionalParameters";


    /**
     * Both fields are reassigned on every createViewInstance, so with several banners they hold
     * the context of the most recently created one, shared by the whole manager.
     */
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Return the view group which will later hold the banner.
     */
    @Override
    protected DFPBannerViewGroup createViewInstance(ThemedReactContext themedReactContext) {
        DFPBannerViewGroup.LocalDebug("DFPBannerViewManager createViewInstance");

        // We must hold ahold of the React context in order
        // to create the event.
        mThemedReactContext = themedReactContext;
        // The emitter comes from the same context just stored, so the two fields always match each
        // other.
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);

        return new DFPBannerViewGroup(themedReactContext);
    }

    @Override
    protected void onAfterUpdateTransaction(DFPBannerViewGroup bannerViewGroup) {
        // super runs first so the base manager's post-update handling finishes before the group
        // reacts to the new props.
        super.onAfterUpdateTransaction(bannerViewGroup);
        bannerViewGroup.onAfterUpdateTransaction();
    }

    /**
     * Iterates every Events value and passes its JS name both as the key and as the
     * "registrationName" value, so EVENT_RECEIVE_AD, for example, is exported as
     * "onBannerViewDidReceiveAd" and reaches a JS prop of that same name.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        e_2.b builder = e_2.a();
        for (Events event : Events.values()) {
            builder.b(event.toString(), e_2.d("registrationName", event.toString()));
        }

        return  builder.a();
    }

    /**
     * A boxed Boolean lets React pass null when the prop is unset or removed, and that null is
     * forwarded to the group as is.
     */
    @ReactProp(name = PROP_AD_ON_SCREEN)
    public void setAdOnScreen(DFPBannerViewGroup bannerViewGroup, Boolean adOnScreen) {
        bannerViewGroup.setAdOnScreen(adOnScreen);
    }

    @ReactProp(name = PROP_AD_SIZE_TAG)
    public void setAdSizeTag(DFPBannerViewGroup bannerViewGroup, String adSizeTag) {
        bannerViewGroup.setAdSizeTag(adSizeTag);
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setAdUnitID(DFPBannerViewGroup bannerViewGroup, String adTag) {
        bannerViewGroup.setAdUnitID(adTag);
    }

    @ReactProp(name = PROP_TEST_DEVICE_ID)
    public void setTestDeviceID(DFPBannerViewGroup bannerViewGroup, String testDeviceId) {
        bannerViewGroup.setTestDeviceID(testDeviceId);
    }

    @ReactProp(name = PROP_DISABLE_AMAZON)
    public void setDisableAmazon(DFPBannerViewGroup bannerViewGroup, Boolean disableAmazon) {
        bannerViewGroup.setDisableAmazon(disableAmazon);
    }

    /**
     * The ReadableMap is passed through untouched; this manager does not read its entries.
     */
    @ReactProp(name = PROP_CUSTOM_TARGETING)
    public void setCustomTargeting(DFPBannerViewGroup bannerViewGroup, ReadableMap customTargeting) {
        bannerViewGroup.setCustomTargeting(customTargeting);
    }

    /**
     * With a primitive int prop, React passes 0 when the prop is absent or removed, so the group
     * sees 0 rather than null.
     */
    @ReactProp(name = PROP_WIDTH)
    public void setWidth(DFPBannerViewGroup bannerViewGroup, int width) {
        bannerViewGroup.setWidth(width);
    }

    @ReactProp(name = PROP_HEIGHT)
    public void setHeight(DFPBannerViewGroup bannerViewGroup, int height) {
        bannerViewGroup.setHeight(height);
    }

    @ReactProp(name = PROP_PLACEMENT)
    public void setPlacement(DFPBannerViewGroup bannerViewGroup, String placement) {
        bannerViewGroup.setPlacement(placement);
    }

    @ReactProp(name = PROP_SLOT_UUID)
    public void setSlotUUID(DFPBannerViewGroup bannerViewGroup, String slotUUID) {
        bannerViewGroup.setSlotUUID(slotUUID);
    }

    /**
     * Arrives as a double because JS numbers are doubles; no rounding or conversion happens here.
     */
    @ReactProp(name = PROP_SESSION_IMPRESSIONS_COUNT)
    public void setSessionImpressionsCount(DFPBannerViewGroup bannerViewGroup, double sessionImpressionsCount) {
        bannerViewGroup.setSessionImpressionsCount(sessionImpressionsCount);
    }

    @ReactProp(name = PROP_SESSION_START_TIME_SINCE1970_IN_SEC)
    public void setSessionStartTime(DFPBannerViewGroup bannerViewGroup, double sessionStartSec) {
        bannerViewGroup.setSessionStartTime(sessionStartSec);
    }

    @ReactProp(name = PROP_OPT_OUT_FROM_SALE)
    public void setOptOutFromSale(DFPBannerViewGroup bannerViewGroup, Boolean optOutFromSale) {
        bannerViewGroup.setOptOutFromSale(optOutFromSale);
    }

    @ReactProp(name = PROP_ADDITIONAL_PARAMETERS)
    public void setAdditionalParameters(DFPBannerViewGroup bannerViewGroup, ReadableMap additionalParameters) {
        bannerViewGroup.setAdditionalParameters(additionalParameters);
    }
}
