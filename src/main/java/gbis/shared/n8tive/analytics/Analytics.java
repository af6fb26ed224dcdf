/*
 * Forwards JavaScript analytics calls to Localytics under the module name GBAnalytics. The event,
 * login, logout and registration calls pass their attribute maps through getMap, which turns every
 * supported bridge value into a string. setProfileAttributes walks its map itself, so it can keep
 * numbers as longs, send customerId to the customer id, and delete attributes whose value is null.
 * Screen, custom dimension and logging calls pass their arguments on unchanged.
 */
package gbis.shared.n8tive.analytics;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.localytics.androidx.Localytics;

import java.util.HashMap;
import java.util.Map;

public class Analytics extends ReactContextBaseJavaModule {
	private static ReactApplicationContext reactContext;

	Analytics(ReactApplicationContext context) {
		super(context);
		reactContext = context;
	}

	@NonNull
	@Override
	public String getName() {
		return "GBAnalytics";
	}

	@ReactMethod
	public void enableLogging(Boolean on) {Localytics.setLoggingEnabled(on);}

	@ReactMethod
	public void logEvent(String event, ReadableMap attributes) {
		// A null attribute map selects the tagEvent overload without attributes instead of passing
		// null on.
		if (attributes != null) {
			Localytics.tagEvent(event, this.getMap(attributes));
		} else {
			Localytics.tagEvent(event);
		}
	}

	@ReactMethod
	public void logScreen(String screenName) {
		Localytics.tagScreen(screenName);
	}

	@ReactMethod
	public void loggedIn(String customerId, ReadableMap attributes) {
		// The first argument is always null here; if attributes is null, getMap returns null.
		Localytics.tagCustomerLoggedIn(null, customerId, this.getMap(attributes));
	}

	@ReactMethod
	public void loggedOut(ReadableMap attributes) {
		Localytics.tagCustomerLoggedOut(this.getMap(attributes));
	}

	@ReactMethod
	public void registered(String customerId, ReadableMap attributes) {
		Localytics.tagCustomerRegistered(null, customerId, this.getMap(attributes));
	}

	@ReactMethod
	public void setCustomDimension(int dimension, String value) {
		Localytics.setCustomDimension(dimension, value);
	}

	@ReactMethod
	public void setProfileAttributes(@NonNull ReadableMap profileAttributes) {
		ReadableMapKeySetIterator iterator = profileAttributes.keySetIterator();

		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			// customerId is never stored as a profile attribute; its string is set as the customer
			// id and the loop moves to the next key.
			if ("customerId".equals(key)) {
				Localytics.setCustomerId(profileAttributes.getString(key));
				continue;
			} //if

			ReadableType type = profileAttributes.getType(key);
			// Map and Array values match no case and are skipped.
			switch (type) {
				case String:
					Localytics.setProfileAttribute(key, profileAttributes.getString(key));
					break;
				case Boolean:
					Localytics.setProfileAttribute(key, String.valueOf(profileAttributes.getBoolean(key)));
					break;
				case Number:
					// Bridge numbers arrive as doubles, and the cast truncates toward zero, e.g.
					// 3.9 becomes 3 and -2.5 becomes -2.
					Localytics.setProfileAttribute(key, (long)profileAttributes.getDouble(key));
					break;
				case Null:
					Localytics.deleteProfileAttribute(key);
					break;
			} //switch
		} //while
	}

	// Helpers
	// ---------------------------------------------------------------------------------------------

	Map<String, String> getMap(ReadableMap map) {
		// Flattens a bridge map into the string map the tag calls take; a null map gives null, so
		// callers can pass optional attributes straight through.
		if (map == null) { return null; }

		Map<String, String> result = new HashMap<>();
		ReadableMapKeySetIterator iterator = map.keySetIterator();
		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			ReadableType type = map.getType(key);
			switch (type) {
				case Null:
					// HashMap accepts null values, so a null bridge value keeps its key with a
					// null string.
					result.put(key, null);
					break;

				case Boolean:
					result.put(key, String.valueOf(map.getBoolean(key)));
					break;

				case Number:
					// Numbers keep their double form, so 3 becomes "3.0".
					result.put(key, String.valueOf(map.getDouble(key)));
					break;

				case String:
					result.put(key, map.getString(key));
					break;

				// Map and Array values fall to this empty default and are left out of the result.
				default:
			}
		}

		return result;
	}
}
