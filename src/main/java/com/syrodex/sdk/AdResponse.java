/*
 * Turns the ad server's JSON text into a list of AdResponse objects, one for each element of the
 * "ads" array, in order. processJSONResponse parses the text and hands each element to fromJson,
 * which copies seven string fields with defaults. parseResponses is a second entry point to the
 * same parse, and the getters only read the fields back.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ad server's answer. The answer is JSON: {"ads":[{"adNetwork":..., "contentType":...,
 * "adContent":..., "contentUrl":..., "clickUrl":..., "trackingUrl":..., "customTrackingUrl":...}, ...]}.
 */
public class AdResponse {
	private String adNetwork;
	private String contentType;
	private String adContent;
	private String contentUrl;
	private String clickUrl;
	private String trackingUrl;
	private String customTrackingUrl;

	static AdResponse fromJson(JSONObject ad) {
		AdResponse response = new AdResponse();
		// A missing network or content type falls back to "html", so
		// RFMMediationManager.mediatorFor picks its HTML mediator for such an ad.
		response.adNetwork = ad.optString("adNetwork", "html");
		response.contentType = ad.optString("contentType", "html");
		// These four fields stay null when their key is absent.
		response.adContent = ad.optString("adContent", null);
		response.contentUrl = ad.optString("contentUrl", null);
		response.clickUrl = ad.optString("clickUrl", null);
		response.trackingUrl = ad.optString("trackingUrl", null);
		response.customTrackingUrl = ad.optString("customTrackingUrl", null);
		return response;
	}

	/** The ads of an answer, in order; empty when the answer holds none or cannot be read. */
	public static List<AdResponse> processJSONResponse(String response) {
		List<AdResponse> ads = new ArrayList<AdResponse>();
		try {
			// optJSONArray yields null when "ads" is missing or is not an array, and the loop
			// guard then leaves the list empty.
			JSONArray array = new JSONObject(response).optJSONArray("ads");
			for (int i = 0; array != null && i < array.length(); i++) {
				// getJSONObject throws when an element is not an object, and the catch keeps what
				// was added before it: for ads [obj, 5, obj] the result holds one ad.
				ads.add(fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// Text that is not a JSON object at all, such as an empty string, also ends here with
			// an empty list.
			if (RFMLog.canLogWarning()) {
				RFMLog.logWarning("AdResponse", "adresponse", "Invalid ad response: " + e.getMessage());
			}
		}
		return ads;
	}

	public static List<AdResponse> parseResponses(String response) {
		return processJSONResponse(response);
	}

	public String getAdNetwork() {
		return adNetwork;
	}

	public void setAdNetwork(String adNetwork) {
		this.adNetwork = adNetwork;
	}

	public String getContentType() {
		return contentType;
	}

	public String getAdContent() {
		return adContent;
	}

	/**
	 * Returns the same field as getAdContent.
	 */
	public String getCreative() {
		return adContent;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public String getCustomTrackingUrl() {
		return customTrackingUrl;
	}
}
