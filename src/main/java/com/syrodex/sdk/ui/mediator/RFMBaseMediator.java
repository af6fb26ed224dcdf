/*
 * Base class of the mediators: it holds the listener and ad view given to init, plus hooks that
 * subclasses override. loadAd calls onAdDownloaded, and displayCreative calls showCreativeView,
 * which here do nothing and return false. Every callback forwards to the listener when one is set.
 * cleanUp ends a mediator's use by calling reset and then marking it detached and destroyed.
 */
package com.syrodex.sdk.ui.mediator;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;

/**
 * A mediator loads one ad response into the ad view and reports to its listener. The creative views report
 * loading as onAdLoaded/onLoadFailed; mediators written against the older hooks get them as
 * onHtmlLoaded/onHtmlLoadError.
 */
public class RFMBaseMediator {
	protected RFMMediatorListener mediatorListener;
	/** The same listener, under the name the API mediator reads it by. */
	protected RFMMediatorListener playServicesTask;
	protected RFMAdView adView;
	protected boolean isDestroyed;
	protected boolean detached;

	/**
	 * Must run before loadAd. It also clears both flags, so a mediator that was cleaned up earlier
	 * counts as live again.
	 */
	public void init(RFMMediatorListener listener, RFMAdView adView) {
		this.mediatorListener = listener;
		// Both fields refer to the same listener object.
		this.playServicesTask = listener;
		this.adView = adView;
		this.isDestroyed = false;
		this.detached = false;
	}

	public RFMAdView getAdView() {
		return adView;
	}

	public RFMMediatorListener getMediatorListener() {
		return mediatorListener;
	}

	public void loadAd(AdResponse adResponse) {
		onAdDownloaded(adResponse);
	}

	public void onAdDownloaded(AdResponse adResponse) {
	}

	public boolean displayCreative() {
		return showCreativeView();
	}

	public boolean showCreativeView() {
		return false;
	}

	public void reset() {
	}

	/**
	 * reset runs first, while the mediator is still marked live, and the flags are set after it.
	 */
	public void cleanUp() {
		reset();
		onDetachedFromWindow();
	}

	public void onDetachedFromWindow() {
		isDestroyed = true;
		detached = true;
	}

	/**
	 * Sets the same two flags as onDetachedFromWindow.
	 */
	public void onDetach() {
		detached = true;
		isDestroyed = true;
	}

	public void onAdLoaded() {
		onHtmlLoaded();
	}

	public void onLoadFailed(String reason) {
		onHtmlLoadError(reason);
	}

	public void onHtmlLoaded() {
		// Passes the runtime subclass's fully qualified class name, not "html" or the response's
		// network value.
		if (mediatorListener != null) mediatorListener.onCreativeLoaded(getClass().getName());
	}

	public void onHtmlLoadError(String reason) {
		if (mediatorListener != null) mediatorListener.onCreativeLoadFailed(reason);
	}

	public void onLeaveApplication(boolean afterClicked) {
		if (mediatorListener != null) mediatorListener.onLeavingApplication(afterClicked);
	}

	public void onReturnToApplication(boolean afterClicked) {
		if (mediatorListener != null) mediatorListener.onReturningToApplication(afterClicked);
	}

	public void onClickStateChanged(boolean afterClicked) {
		if (mediatorListener != null) mediatorListener.onClickStateChanged(afterClicked);
	}

	public void onDismissStateChanged(boolean afterDismiss) {
		if (mediatorListener != null) mediatorListener.onDismissStateChanged(afterDismiss);
	}

	public void setTransitioning(boolean transitioning) {
		if (mediatorListener != null) mediatorListener.setTransitioning(transitioning);
	}

	public void setExpandedState(boolean expanded) {
		if (mediatorListener != null) mediatorListener.setExpandedState(expanded);
	}

	public void setOverlayVisible(boolean visible) {
		if (mediatorListener != null) mediatorListener.setOverlayVisible(visible);
	}

	public void setInteractive(boolean interactive) {
		if (mediatorListener != null) mediatorListener.setInteractive(interactive);
	}
}
