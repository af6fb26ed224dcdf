package com.syrodex.sdk;

/**
 * What an ad view tells the app about its ad.
 */
public interface RFMAdViewListener {
	void onAdRequested(RFMAdView adView, String requestInfo, boolean requested);

	void onAdReceived(RFMAdView adView);

	void onAdFailed(RFMAdView adView);

	void onAdDisplayed(RFMAdView adView);

	/** Clicks, landing pages, expansion, closing: the event's name. */
	void onAdStateChangeEvent(RFMAdView adView, String event);
}
