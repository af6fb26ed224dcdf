package com.syrodex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTwoFingerHoldGesture;

import java.util.HashMap;
import java.util.Map;

/**
 * The view an app places to show an ad: it sends its request through AdManager and hosts the creative the
 * chosen mediator loads.
 */
public class RFMAdView extends FrameLayout {
	private final AdState adState = new AdState();
	private final Map<String, String> requestOptions = new HashMap<String, String>();
	private final RFMAdForensicsTouchGesture touchGesture = new RFMAdForensicsTwoFingerHoldGesture();
	private final AdIssueManager adIssueManager = new AdIssueManager();
	private RFMAdRequest adRequest;
	private RFMAdViewListener listener;
	private Context mContext;

	public RFMAdView(Context context) {
		this(context, null);
	}

	public RFMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setRFMAdViewListener(RFMAdViewListener listener) {
		this.listener = listener;
	}

	public RFMAdViewListener getRFMAdViewListener() {
		return listener;
	}

	/** Asks the ad server for an ad; false when the request could not be sent. */
	public boolean requestRFMAd(RFMAdRequest request) {
		adRequest = request;
		return AdManager.getInstance().performAction(0, this, null);
	}

	/** Shows the received ad; false when there is none to show. */
	public boolean displayAd() {
		return AdManager.getInstance().performAction(1, this, null);
	}

	/** Drops the ad and its request. */
	public void rfmAdViewDestroy() {
		AdManager.getInstance().performAction(3, this, null);
	}

	public RFMAdRequest getAdRequest() {
		return adRequest;
	}

	public Map<String, String> getRequestOptions() {
		return requestOptions;
	}

	public AdState.AdStateRO getAdStateRO() {
		return adState.getReadOnly();
	}

	void setAdState(AdState.AdViewState state, String source) {
		adState.setAdState(state);
	}

	void setAdLoading(boolean loading) {
		adState.setAdLoading(loading);
	}

	void setAdClicked(boolean clicked) {
		adState.setAdClicked(clicked);
	}

	void resetAdView(String source) {
		removeAllViews();
		adState.setAdLoading(false);
		adState.setAdClicked(false);
		adState.setAdState(AdState.AdViewState.INIT);
	}

	public String getUserAgent() {
		return RFMUrlConnection.getUserAgent();
	}

	public Context getmContext() {
		return mContext;
	}

	public String getCurrentRequestServerUrl() {
		return adRequest == null ? null : adRequest.getServerName();
	}

	public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture() {
		return touchGesture;
	}

	/** Revv audits are switched on by the ad server only. */
	boolean isRevvAuditEnabled() {
		return false;
	}

	boolean isAdIssueReportEnabled() {
		return adIssueManager.isEnabled();
	}

	void reportAdIssue(AdIssueManager.REPORT_TYPE type, String info) {
		adIssueManager.record(type, info);
	}
}
