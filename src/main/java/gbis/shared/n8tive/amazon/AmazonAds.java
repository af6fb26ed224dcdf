/*
 * Exposes a React Native module named GBAmazonAds with one setup method. It registers the app key
 * against the application context, then sets geolocation use, the accepted MRAID versions and a
 * custom MRAID policy. Test mode is turned on only when asked for.
 */
package gbis.shared.n8tive.amazon;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AmazonAds extends ReactContextBaseJavaModule {
	private static ReactApplicationContext reactContext;

	AmazonAds(ReactApplicationContext context) {
		super(context);
		reactContext = context;
	}

	@NonNull
	@Override
	public String getName() { return "GBAmazonAds"; }

	@ReactMethod
	public void initializeSDK(String appKey, boolean testingOn, boolean geoLocation) {
		// Called only to set up the SDK with the key; the returned instance is not kept.
		AdRegistration.getInstance(appKey, reactContext.getApplicationContext());
		AdRegistration.useGeoLocation(geoLocation);
		AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0" });
		AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
		if (testingOn) { AdRegistration.enableTesting(true); }
	}
}
