/*
 * Forwards analytics calls from JavaScript to the Localytics SDK through a native module named
 * GBAnalytics. Event, screen, login, logout and registration calls pass straight through, and
 * getMap first flattens any attribute map into string values. setProfileAttributes instead routes
 * each key by its type, handles customerId apart from the other keys, and deletes attributes whose
 * value is null.
 */
package gbis.gbandroid.n8tive.analytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.localytics.androidx.Localytics;

import java.util.HashMap;
import java.util.Map;

public class Analytics extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext = null;

    Analytics(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "GBAnalytics";
    }

    @ReactMethod
    public void enableLogging(Boolean enable) {

        Localytics.setLoggingEnabled(enable);
    }

    /**
     * Converts ReadableMap to Map<String, String>
     * <p>
     * A null input map yields null; null values are kept as null entries.
     *
     * @param readableMap ReadableMap for conversion.
     * @return Map<String, String>
     */
    Map<String, String> getMap(ReadableMap readableMap) {

        if (readableMap == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        while (iterator.hasNextKey()) {

            String key = iterator.nextKey();

            // Nested maps and arrays fall to default and are dropped. A Number is read as a
            // double, so 5 becomes "5.0", and true becomes "true".
            switch (readableMap.getType(key)) {
                case Null:
                    map.put(key, null);
                    break;
                case Boolean:
                    map.put(key, String.valueOf(readableMap.getBoolean(key)));
                    break;
                case Number:
                    map.put(key, String.valueOf(readableMap.getDouble(key)));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                default:
                    break;
            }
        }

        return map;
    }

    @ReactMethod
    public void logEvent(String event, ReadableMap data) {

        // Without data, the single-argument tagEvent is used instead of passing a null map.
        if (data != null) {
            Localytics.tagEvent(event, getMap(data));
        } else {
            Localytics.tagEvent(event);
        }
    }

    @ReactMethod
    public void logScreen(String screen) {
        Localytics.tagScreen(screen);
    }

    @ReactMethod
    public void setProfileAttributes(ReadableMap attributes) {

        // attributes must not be null, or this call throws before any attribute is sent.
        ReadableMapKeySetIterator iterator = attributes.keySetIterator();

        while (iterator.hasNextKey()) {

            String key = iterator.nextKey();

            // customerId is read as a string and sent as the customer id, never as a profile
            // attribute. continue skips the type switch for it.
            if ("customerId".equals(key)) {
                Localytics.setCustomerId(attributes.getString(key));
                continue;
            }

            switch (attributes.getType(key)) {
                case Null:
                    // A null value removes the attribute rather than storing an empty one.
                    Localytics.deleteProfileAttribute(key);
                    break;
                case Boolean:
                    // Booleans are stored as the strings "true" or "false", since no boolean
                    // setter is used.
                    Localytics.setProfileAttribute(key, String.valueOf(attributes.getBoolean(key)));
                    break;
                case Number:
                    // The cast truncates toward zero: 3.9 is stored as 3, and -2.5 as -2.
                    Localytics.setProfileAttribute(key, (long) attributes.getDouble(key));
                    break;
                case String:
                    Localytics.setProfileAttribute(key, attributes.getString(key));
                    break;
                default:
                    break;
            }
        }
    }

    @ReactMethod
    public void loggedIn(String id, ReadableMap attributes) {
        // getMap returns null when attributes is null, so Localytics can receive a null map here
        // as well as the null first argument.
        Localytics.tagCustomerLoggedIn(null, id, getMap(attributes));
    }

    @ReactMethod
    public void loggedOut(ReadableMap attributes) {
        Localytics.tagCustomerLoggedOut(getMap(attributes));
    }

    @ReactMethod
    public void registered(String id, ReadableMap attributes) {
        Localytics.tagCustomerRegistered(null, id, getMap(attributes));
    }

    @ReactMethod
    public void setCustomDimension(int dimension, String value) {
        Localytics.setCustomDimension(dimension, value);
    }
}
