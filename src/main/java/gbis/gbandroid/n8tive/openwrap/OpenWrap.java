/*
 * React Native module "GBOpenWrap" that sets up the OpenWrap SDK from JS and passes the device
 * location to it. initializeOpenWrap must be called first: it builds a config from the endpoint
 * URL, hands it to OpenWrapSDK and sets the initialized flag. Until that flag is set, setLocation
 * silently does nothing.
 */
package gbis.gbandroid.n8tive.openwrap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBLocation;
import com.pubmatic.sdk.common.models.c_2;

import java.net.MalformedURLException;
import java.net.URL;

public class OpenWrap extends ReactContextBaseJavaModule {
    /**
     * Static, so every new instance overwrites it with the latest context.
     */
    private static ReactApplicationContext reactContext = null;

    /**
     * Per instance; only initializeOpenWrap sets it, and nothing here resets it.
     */
    private boolean initialized = false;

    OpenWrap (ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "GBOpenWrap";
    }

    /**
     * "user" maps to USER, "ip" to IP_ADDRESS, and any other value, such as "gps", falls back to
     * GPS; a null source throws NullPointerException from the string switch.
     */
    private POBLocation.Source stringToSource (String source) {
        switch (source) {
            case "user":
                return POBLocation.Source.USER;
            case "ip":
                return POBLocation.Source.IP_ADDRESS;
            default:
                return POBLocation.Source.GPS;
        }
    }

    @ReactMethod
    public void initializeOpenWrap (String endpoint) {
        c_2 openWrapConfig = new c_2();
        try {
            openWrapConfig.f(new URL(endpoint));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        OpenWrapSDK.a(false);
        OpenWrapSDK.c(openWrapConfig);
        initialized = true;
    }

    @ReactMethod
    public void setLocation (String source, String latitude, String longitude) {
        if (!initialized) {
            return;
        }

        // Coordinates arrive from JS as strings and are parsed with Double.valueOf, so "40.7"
        // becomes 40.7, while a non-numeric string throws NumberFormatException.
        POBLocation location = new POBLocation(
                stringToSource(source),
                Double.valueOf(latitude).doubleValue(),
                Double.valueOf(longitude).doubleValue()
        );
        OpenWrapSDK.d(location);
    }
}
