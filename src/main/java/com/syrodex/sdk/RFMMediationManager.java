/*
 * Links one RFMAdView to the mediator that renders its ad. setResponses takes the first response,
 * picks a mediator and starts the load. The mediator reports back through the RFMMediatorListener
 * methods, which update the view's AdState and forward named events to the app's
 * RFMAdViewListener. The creativeLoaded flag is set by a successful load and cleared by hide or by
 * a new load. It gates isVisible, the call that actually asks the mediator to show the creative. A
 * failure cleans up the mediator, empties and resets the view, and then tells the app.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.syrodex.sdk.ui.mediator.CachedViewMediator;
import com.syrodex.sdk.ui.mediator.HTMLAdMediator;
import com.syrodex.sdk.ui.mediator.RFMApiMediator;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.ui.mediator.RFMMediatorListener;
import com.syrodex.util.RFMLog;

import java.util.List;

/**
 * Manages one ad view's ad: picks the mediator for the ad network of the response ("rfm": the API creative
 * view, "cached": an image creative, anything else: an HTML web view), loads the creative and passes what
 * happens on to the app's listener.
 */
class RFMMediationManager implements AdUIManager, RFMMediatorListener {
	private final RFMAdView adView;
	private final RFMAdViewListener listener;
	private final String serverName;
	private Context context;
	private RFMBaseMediator mediator;
	/**
	 * True only between a load success report and the next hide or setResponses.
	 */
	private boolean creativeLoaded;

	RFMMediationManager(RFMAdView adView, RFMAdViewListener listener, String serverName) {
		this.adView = adView;
		this.listener = listener;
		this.serverName = serverName;
		// Starts as the view's own context; initialize may replace it later.
		this.context = adView.getContext();
	}

	/**
	 * Matches case-insensitively, so "RFM" also selects the API mediator. A null network matches
	 * neither string and gets the HTML mediator.
	 */
	static RFMBaseMediator mediatorFor(AdResponse response) {
		String network = response.getAdNetwork();
		if ("rfm".equalsIgnoreCase(network)) {
			return new RFMApiMediator();
		}
		if ("cached".equalsIgnoreCase(network)) {
			return new CachedViewMediator();
		}
		return new HTMLAdMediator();
	}

	@Override
	public void initialize(Context context) {
		this.context = context;
	}

	@Override
	public void setBounds(Rect bounds) {
		// The rect's size becomes the view's size and its left and top become margins: Rect(10,
		// 20, 330, 70) gives a 320x50 view at margins 10 and 20.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
		params.leftMargin = bounds.left;
		params.topMargin = bounds.top;
		adView.setLayoutParams(params);
	}

	@Override
	public void setResponses(List<AdResponse> adResponses) {
		// Only the first response is mediated; any further responses are ignored.
		AdResponse response = adResponses == null || adResponses.isEmpty() ? null : adResponses.get(0);
		if (response == null) {
			onAdFailed("no ad in the response");
			return;
		}
		if (RFMLog.canLogDebug()) {
			RFMLog.logDebug("RFMMediationManager", "adResponse", "Mediating " + response.getAdNetwork() + " ad from " + serverName);
		}
		// Cleared before loading so isVisible reports false until the new mediator reports
		// success.
		creativeLoaded = false;
		adView.setAdLoading(true);
		mediator = mediatorFor(response);
		// init must come before loadAd so the mediator has its listener before any load callback
		// can fire.
		mediator.init(this, adView);
		mediator.loadAd(response);
	}

	@Override
	public boolean isVisible() {
		if (!creativeLoaded || mediator == null) {
			return false;
		}
		// The mediator's own return value is ignored; the ad counts as visible when the view holds
		// at least one child.
		mediator.displayCreative();
		return adView.getChildCount() > 0;
	}

	@Override
	public void hide() {
		if (mediator != null) {
			mediator.cleanUp();
			mediator = null;
		}
		creativeLoaded = false;
		adView.removeAllViews();
	}

	@Override
	public RFMAdView getAdView() {
		return adView;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public AdState.AdStateRO getAdStateRO() {
		return adView.getAdStateRO();
	}

	@Override
	public void onCreativeLoaded(String mediatorName) {
		// A loaded creative and a received ad take the same path, and the mediator name is not
		// used.
		onAdReceived(mediatorName);
	}

	@Override
	public void onAdReceived(String network) {
		creativeLoaded = true;
		adView.setAdLoading(false);
		if (listener != null) listener.onAdReceived(adView);
	}

	@Override
	public void onCreativeLoadFailed(String reason) {
		onAdFailed(reason);
	}

	@Override
	public void onAdFailed(String reason) {
		if (RFMLog.canLogWarning()) {
			RFMLog.logWarning("RFMMediationManager", "adResponse", "Ad failed: " + reason);
		}
		// The mediator is cleaned up and the views removed before the state goes back to INIT, and
		// the app is told last, so it sees a reset view.
		hide();
		adView.resetAdView("RFMMediationManager");
		if (listener != null) listener.onAdFailed(adView);
	}

	private void event(String name) {
		if (listener != null) listener.onAdStateChangeEvent(adView, name);
	}

	@Override
	public void onCreativeDismissed() { event("dismissed"); }

	@Override
	public void onCreativeClosing() { event("closing"); }

	@Override
	public void onCreativeClosed() { event("closed"); }

	/**
	 * Reports the same event name as onCreativeClosed.
	 */
	@Override
	public void onInterstitialClosed() { event("closed"); }

	@Override
	public void onInterstitialHidden() { event("hidden"); }

	@Override
	public void onLeavingApplication(boolean afterClicked) { event("leavingApplication"); }

	@Override
	public void onReturningToApplication(boolean afterClicked) { event("returningToApplication"); }

	@Override
	public void onClickStateChanged(boolean afterClicked) {
		// The clicked flag follows every change, but only a change to true raises an event.
		adView.setAdClicked(afterClicked);
		if (afterClicked) event("clicked");
	}

	@Override
	public void onDismissStateChanged(boolean afterDismiss) { if (afterDismiss) event("dismissed"); }

	@Override
	public void onClickComplete() { event("clickComplete"); }

	@Override
	public void onLandingDismissed() {
		// Closing a landing page returns the view to the displayed state of its own kind.
		adView.setAdState(getAdStateRO().isInterstitial() ? AdState.AdViewState.INTERSTITIAL_DISP : AdState.AdViewState.BANNER_DISP, "RFMMediationManager");
		event("landingDismissed");
	}

	@Override
	public void onUserTouch() { }

	@Override
	public void onJsMessage(String message) { event("js:" + message); }

	@Override
	public void setTransitioning(boolean transitioning) { }

	@Override
	public void setExpandedState(boolean expanded) {
		// Interstitials ignore expand and collapse, so their state stays unchanged.
		if (getAdStateRO().isInterstitial()) {
			return;
		}
		adView.setAdState(expanded ? AdState.AdViewState.BANNER_EXPANDED : AdState.AdViewState.BANNER_DISP, "RFMMediationManager");
		event(expanded ? "expanded" : "collapsed");
	}

	@Override
	public void setOverlayVisible(boolean visible) { }

	@Override
	public void setInteractive(boolean interactive) { }
}
