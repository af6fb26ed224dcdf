/*
 * Sends POST requests to the beacon service and hands back the parsed JSON reply. sendRequest
 * merges the device and app parameters from getBaseParams with the caller's parameters into the
 * query string. It builds the form body by draining the tracked-event and tracked-error queues. On
 * success the caller's callbacks get the JSON first, then any "config" object in it is applied.
 * setApplicationKey and setDebugMode should be called before requests, since every request reads
 * their values.
 */
package com.pelvera.internal;

import android.annotation.TargetApi;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pelvera.internal.utilities.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mothership makes a request to the Xone API with the base parameters
 * and encodes the given params supplied
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class Mothership {

	private static final String TAG = "Mothership";
	/**
	 * Key of the optional object in a response that processConfigResponse passes to
	 * ConfigManagerHelper.updateConfig.
	 */
	private static final String CONFIG_JSON_KEY = "config";
	private static final String PLATFORM_STRING = "ANDROID";

	/**
	 * Sent as appId. Until setApplicationKey is called it is null, and buildRequestUrl then leaves
	 * the entry out of the query.
	 */
	private String mApplicationKey;
	/**
	 * Sent on every request as dev=true or dev=false.
	 */
	private boolean mDebugMode;

	/**
	 * Last advertising ID info fetched. It is kept across requests, so when the service is stopped
	 * or the lookup throws, the previous value is still sent.
	 */
	private AdvertisingIdClient.Info mCachedAdvertisingIdInfo;

	// Singleton
	public static Mothership getInstance() {
		// The holder class is loaded on the first call here, and Java class initialization builds
		// the instance exactly once, even under concurrent first calls.
		return SingletonHolder.INSTANCE;
	}

	static class SingletonHolder {
		private static Mothership INSTANCE = new Mothership();

		private SingletonHolder() {}
	}

	public void setApplicationKey(String applicationKey) {
		mApplicationKey = applicationKey;
	}

	public void setDebugMode(boolean debugMode) {
		mDebugMode = debugMode;
	}

	/**
	 * A null path or null callbacks throws NullPointerException; a null params map sends only the
	 * base parameters. Caller entries are merged after the base ones, so a caller key such as
	 * appId replaces the base value. Every request also carries all queued events and errors,
	 * because buildRequestBody drains both managers.
	 */
	public void sendRequest(String path, Map<String, String> params, final MothershipCallbacks callbacks) {
		if (path == null || callbacks == null) {
			throw new NullPointerException("path and callbacks must not be null");
		}

        DebugLog.i(TAG, "Starting mothership request");

		Map<String, String> requestHeaders = new HashMap<>();
		// Matches the body built by buildRequestBody, which has the form key=value&key=value with
		// URL-encoded parts.
		requestHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

		Map<String, String> requestParams = getBaseParams();
		if (params != null) {
			requestParams.putAll(params);
		}

		String requestUrl = buildRequestUrl(path, requestParams);

		String requestData = buildRequestBody();

		WebRequestManager.getInstance().post(requestUrl, requestHeaders, requestData, new WebRequestManager.WebCallback() {
			@Override
			public void onSuccess(String response, Map<String, List<String>> headers) {
				DebugLog.d(TAG, "Mothership Response: " + response);

                JSONObject json;
                try {
                    // A reply that is not a JSON object goes to onRequestFailure, and its config
                    // is not processed.
                    json = new JSONObject(response);
                } catch (JSONException exception) {
                    callbacks.onRequestFailure(exception);
                    return;
                }
				// The caller sees the response before any config in it is applied.
				callbacks.onRequestComplete(json);
				processConfigResponse(json);
			}

			@Override
			public void onException(Exception exception) {
				callbacks.onRequestFailure(exception);
			}
		}).send();
	}

	/**
	 * Returns a new mutable map on each call so sendRequest can merge into it. configVersion is
	 * added only when ConfigManager has one, and advertisingId only when the cached info carries
	 * an ID.
	 */
	private Map<String, String> getBaseParams() {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("dev", mDebugMode ? "true" : "false");
		requestParams.put("appId", mApplicationKey);
		requestParams.put("platform", PLATFORM_STRING);
		requestParams.put("sdkVersion", "1.1.4");
		requestParams.put("manufacturer", android.os.Build.MANUFACTURER);
		requestParams.put("model", android.os.Build.MODEL);
		requestParams.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));


		String configVersion = ConfigManager.getInstance().configVersion;
		if (configVersion != null) {
			requestParams.put("configVersion", configVersion);
		}

        // The lookup is skipped while the service is stopped, because the service is the Context
        // passed to getAdvertisingIdInfo. A failed lookup is only logged and leaves the earlier
        // cached info in use.
        if (!XoneService.getInstance().isStopped()) {
            try {
                mCachedAdvertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(XoneService.getInstance());
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                DebugLog.e(TAG, "Google Play Servies not available,");
            }
        }

		if (mCachedAdvertisingIdInfo != null) {
			String adId = mCachedAdvertisingIdInfo.getId();
			if (adId != null) {
				requestParams.put("advertisingId", adId);
			}

			boolean trackingEnabled = mCachedAdvertisingIdInfo.isLimitAdTrackingEnabled();
			// Sent as the inverse of the limit-ad-tracking flag: limit on gives
			// trackingEnabled=false.
			requestParams.put("trackingEnabled", trackingEnabled ? "false" : "true");
		}

		return requestParams;
	}

	/**
	 * Base URL, base path and path are joined without encoding. Then each entry with a non-null
	 * value is appended as encoded key=value followed by "&". Example: {appId="a b"} yields
	 * ...path?appId=a+b. Entries come in HashMap iteration order, which is not fixed.
	 */
	private String buildRequestUrl(String path, Map<String, String> params) {
		StringBuilder urlBuilder = new StringBuilder(ConfigManager.getInstance().beaconServiceBaseUrl);

        urlBuilder.append(ConfigManager.getInstance().beaconServiceBasePath);
        urlBuilder.append(path);

        if (params.size() > 0) {
            urlBuilder.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    try {
                        urlBuilder.append(URLEncoder.encode(key, "UTF-8"));
                        urlBuilder.append("=");
                        urlBuilder.append(URLEncoder.encode(value, "UTF-8"));
                        urlBuilder.append("&");
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.e(TAG, e.getMessage());
                    }
                }
            }

            // Get rid of trailing "&"
            urlBuilder.setLength(urlBuilder.length() - 1);
        }
		return urlBuilder.toString();
	}

	/**
	 * Fetching from both managers empties their queues, cancels their scheduled sends and clears
	 * their pending flags. The result has the form trackedEvents=<encoded JSON
	 * array>&loggedErrors=<encoded JSON array>. If encoding throws, the drained arrays go back to
	 * their managers, the error is recorded and null is returned.
	 */
	private String buildRequestBody() {
		JSONArray trackedEventsJsonArray = TrackedEventsManager.getInstance().fetchItemsToSend();
        JSONArray loggedErrorsJsonArray = TrackedErrorsManager.getInstance().fetchItemsToSend();

		String requestBody = null;
		try {
            requestBody = URLEncoder.encode("trackedEvents", "UTF-8") + "=" + URLEncoder.encode(trackedEventsJsonArray.toString(), "UTF-8") + "&" +
                    URLEncoder.encode("loggedErrors", "UTF-8") + "=" + URLEncoder.encode(loggedErrorsJsonArray.toString(), "UTF-8");

		} catch (UnsupportedEncodingException exception) {
            // Returned items are put back ahead of newer ones, and a later send is scheduled.
            TrackedEventsManager.getInstance().itemsFailedToSend(trackedEventsJsonArray);
            TrackedErrorsManager.getInstance().itemsFailedToSend(loggedErrorsJsonArray);
			new TrackedError(exception).record();
		}

		return requestBody;
	}

	/**
	 * getJSONObject throws when the key is missing or its value is not an object; in either case
	 * the current config stays as it is.
	 */
	private void processConfigResponse(JSONObject json) {
		try {
			JSONObject config = json.getJSONObject(CONFIG_JSON_KEY);
			ConfigManagerHelper.updateConfig(config);
		} catch (JSONException exception) {
			// We're fine with no config.
		}
	}

	/**
	 * onRequestComplete gets the parsed reply. onRequestFailure gets either the transport
	 * exception or the JSONException from parsing.
	 */
	public interface MothershipCallbacks {
		void onRequestComplete(JSONObject response);
		void onRequestFailure(Exception exception);
	}
}
