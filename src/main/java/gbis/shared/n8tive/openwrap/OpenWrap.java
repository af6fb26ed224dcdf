/*
 * Exposes the OpenWrap ad SDK to React Native JavaScript as the module "GBOpenWrap". JavaScript
 * first calls initializeOpenWrap with a store URL, which builds an application-info object and
 * hands it to the SDK. The instance flag initialized enforces that order, so setLocation calls
 * made before initialization are silently dropped.
 */
package gbis.shared.n8tive.openwrap;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBLocation;

import java.net.MalformedURLException;
import java.net.URL;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrap extends ReactContextBaseJavaModule {
  private static ReactApplicationContext reactContext;
  private boolean initialized = false;

  OpenWrap(ReactApplicationContext rc) {
    super(rc);
    reactContext = rc;
  }

  /**
   * Maps the JavaScript source name to the SDK enum: "ip" and "user" are matched, and any other
   * string, such as "gps" or "", falls back to GPS. A null argument throws, since switching on a
   * null String raises NullPointerException.
   */
  private POBLocation.Source stringToSource(String locationSourceAsString) {
    POBLocation.Source locationSource;

    switch (locationSourceAsString) {
      case "ip":
        locationSource = POBLocation.Source.IP_ADDRESS;
        break;
      case "user":
        locationSource = POBLocation.Source.USER;
        break;
      default:
        locationSource = POBLocation.Source.GPS;
        break;
    }

    return locationSource;
  }

  @Override
  @NonNull
  public String getName() {
    return "GBOpenWrap";
  }

  @ReactMethod
  public void initializeOpenWrap(String publisherURL) {
    POBApplicationInfo sdkConfig = new POBApplicationInfo();
    // A malformed URL is only logged; the store URL stays unset, and the SDK is still configured
    // and marked initialized below.
    try {
      sdkConfig.setStoreURL(new URL(publisherURL));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    OpenWrapSDK.a(false);
    OpenWrapSDK.c(sdkConfig);
    initialized = true;
  }

  @ReactMethod
  public void setLocation(String locationSourceAsString, String latitudeAsString, String longitudeAsString) {
    if (initialized) {
      POBLocation.Source locationSource = stringToSource(locationSourceAsString);
      // Double.valueOf parses "40.7" to 40.7 but throws NumberFormatException for text such as
      // "abc", and that exception propagates out of the bridge call.
      OpenWrapSDK.d(new POBLocation(locationSource, Double.valueOf(latitudeAsString), Double.valueOf(longitudeAsString)));
    }
  }
}
