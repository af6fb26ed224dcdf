/*
 * Declares the callbacks a mediator uses to reach its manager. They cover two accessors, load
 * results, lifecycle and click events, and four setters for display conditions.
 * RFMMediationManager implements it, and RFMBaseMediator forwards its hooks here.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Context;

import com.syrodex.sdk.AdState;

/**
 * What a mediator reports about the creative it loads and shows.
 */
public interface RFMMediatorListener {
	Context getContext();

	AdState.AdStateRO getAdStateRO();

	/**
	 * The argument is the mediator's class name, as passed by RFMBaseMediator.onHtmlLoaded.
	 */
	void onCreativeLoaded(String mediator);

	void onCreativeLoadFailed(String reason);

	void onAdReceived(String network);

	void onAdFailed(String reason);

	void onCreativeDismissed();

	void onCreativeClosing();

	void onCreativeClosed();

	void onInterstitialClosed();

	void onInterstitialHidden();

	void onLeavingApplication(boolean afterClicked);

	void onReturningToApplication(boolean afterClicked);

	void onClickStateChanged(boolean afterClicked);

	void onDismissStateChanged(boolean afterDismiss);

	void onClickComplete();

	void onLandingDismissed();

	void onUserTouch();

	void onJsMessage(String message);

	void setTransitioning(boolean transitioning);

	void setExpandedState(boolean expanded);

	void setOverlayVisible(boolean visible);

	void setInteractive(boolean interactive);
}
