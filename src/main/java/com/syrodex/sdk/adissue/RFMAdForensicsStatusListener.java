package com.syrodex.sdk.adissue;

/**
 * Told when an ad issue report starts and how it ended.
 */
public interface RFMAdForensicsStatusListener {
	void onReportStarted();

	void onReportCompleted(boolean success, String message);
}
