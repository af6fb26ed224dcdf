package com.syrodex.sdk.adissue;

/**
 * Keeps what happened to an ad view's ad (request, server latency, response) for an issue report.
 */
public class AdIssueManager {
	public enum REPORT_TYPE { RFM_SDK_REQ, RFM_SERVER_LATENCY, REVV_RESP }

	private final AdIssueData data = new AdIssueData();
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void record(REPORT_TYPE type, String info) {
		data.put(type.name(), info);
	}

	public AdIssueData getData() {
		return data;
	}
}
