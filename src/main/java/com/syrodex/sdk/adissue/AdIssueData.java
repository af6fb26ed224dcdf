package com.syrodex.sdk.adissue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * What is reported about an ad: the events recorded for it, under a tracking id the snapshots are filed by.
 */
public class AdIssueData {
	private final String trackingId = UUID.randomUUID().toString();
	private final JSONObject eventJson = new JSONObject();

	public String getTrackingId() {
		return trackingId;
	}

	public JSONObject getEventJson() {
		return eventJson;
	}

	/** The report as it is posted. */
	public String getEventData() {
		return eventJson.toString();
	}

	void put(String key, String value) {
		try {
			eventJson.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
