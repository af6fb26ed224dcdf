/*
 * Configures the Amazon ad SDK from JavaScript through a native module named GBAmazonAds.
 * initializeSDK registers the app id with the application context and sets geolocation use. It
 * then declares MRAID versions 1.0 to 3.0 under a custom policy, and turns on test mode only when
 * asked.
 */
package gbis.gbandroid.n8tive.amazon;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AmazonAds extends ReactContextBaseJavaModule {

    /**
     * This field is static, so initializeSDK uses the context from the most recently constructed
     * module.
     */
    private static ReactApplicationContext reactContext = null;

    AmazonAds(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "GBAmazonAds";
    }

    @ReactMethod
    public void initializeSDK(String appId, boolean testMode, boolean useGeoLocation) {

        AdRegistration.getInstance(appId, reactContext.getApplicationContext());
        AdRegistration.useGeoLocation(useGeoLocation);

        final String[] mrVersions = { "1.0", "2.0", "3.0" };
        AdRegistration.setMRAIDSupportedVersions(mrVersions);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        // Only a true flag calls enableTesting; false makes no testing call at all.
        if (testMode) {
            AdRegistration.enableTesting(true);
        }
    }
}
