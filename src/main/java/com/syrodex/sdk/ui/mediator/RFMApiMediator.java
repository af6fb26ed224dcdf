/*
 * Shows a server ad response in an RFMCreativeView placed inside the RFMAdView and relays the
 * creative's events to the play services task. init hands the listener and ad view to the base
 * class. loadAd then builds the creative view, loads the response into it and makes it the ad
 * view's only child. Creative callbacks for load result, overlay, interactivity, clicks and JS
 * messages are forwarded to playServicesTask whenever that task exists; load results are dropped
 * once the mediator is detached. cleanUp tears the creative view down and then calls onDetach.
 */
package com.syrodex.sdk.ui.mediator;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.RFMLog;

/**
 * Serves as the creative view's listener, so loadAd passes this instance when building it.
 */
public class RFMApiMediator extends RFMBaseMediator implements
        RFMCreativeView.RFMCreativeViewListener {


    /**
     * Assigned by loadAd and released in cleanUp. While it is null, showCreativeView returns
     * false.
     */
    private RFMCreativeView creativeView;

    @Override
    public void init(RFMMediatorListener mediatorListener, RFMAdView rfmAdView) {
        super.init(mediatorListener, rfmAdView);
    }

    @Override
    public void loadAd(AdResponse adResponse) {
        // A detached mediator ignores new responses, so nothing is created or added after
        // detaching.
        if (detached) {

            return;
        }

        try {
            creativeView = new RFMCreativeView(getMediatorListener().getContext(),
                    null, this,
                    getMediatorListener().getAdStateRO(),
                    adView.getRFMAdForensicsTouchGesture());

            // The response is loaded before the view is attached, together with the server URL
            // that the ad view last requested.
            creativeView.loadAdResponse(adResponse,
                    adView.getCurrentRequestServerUrl());

            // Clearing the ad view first makes the new creative its only child; it is added
            // centered.
            adView.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RFMPvtUtils.getApiLevel(),
                    RFMPvtUtils.getApiLevel());
            params.gravity = Gravity.CENTER;
            adView.addView(creativeView, params);


        } catch (Exception exception) {
            if (RFMLog.isErrorEnabled()) {
                RFMLog.logError("RFMApiMediator",
                        "error", "Failed to load Ad, " + exception.toString());
            }
            // Any failure while creating, loading or attaching the view is reported to the task as
            // an ad failure, if a task exists.
            if (playServicesTask != null) {
                playServicesTask.onAdFailed("Failed to load html");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * clean up creative view
     */
    @Override
    public void cleanUp() {
        if (RFMLog.isDebugEnabled()) {
            RFMLog.logDebug("RFMApiMediator", "cleanUp", "Reset RFMCreativeView ");
        }
        try {
            // Runs only while attached. The creative first runs its own cleanUp, then leaves the
            // ad view, is destroyed, and onDetach is called last. Exceptions are printed only when
            // debug logging is on.
            if (!detached) {
                if (creativeView != null ) {
                    creativeView.cleanUp();
                    if (adView != null) {
                        adView.removeView(creativeView);
                    }
                    creativeView.destroy();
                }
                onDetach();
            }
        } catch (Exception exception) {
            if (RFMLog.isDebugEnabled()) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Ad loaded
     */
    @Override
    public void onAdLoaded() {
        // Success is reported only while attached, and the task receives it under the name rfm.
        if (!detached) {
            if (playServicesTask != null) {

                playServicesTask.onAdReceived("rfm");
            }
        }
    }

    /**
     * Load failed
     */
    @Override
    public void onLoadFailed(String message) {
        // The listener's message is replaced by a fixed failure text before it reaches the task.
        if (!detached) {
            if (playServicesTask != null) {
                playServicesTask.onAdFailed("Failed to load ad");
            }
        }
    }

    /**
     * Set Transitioning state
     */
    @Override
    public void setTransitioning(boolean overlayResize) {
        // Like the other state setters below, this forwards only when a task exists.
        if (playServicesTask != null) {
            playServicesTask.setTransitioning(overlayResize);
        }
    }

    /**
     * Set Expanded state
     */
    @Override
    public void setExpandedState(boolean overlayResize) {
        if (playServicesTask != null) {
            playServicesTask.setExpandedState(overlayResize);
        }
    }

    /**
     * Set Overlay visible
     */
    @Override
    public void setOverlayVisible(boolean overlayVisible) {
        if (playServicesTask != null) {
            playServicesTask.setOverlayVisible(overlayVisible);
        }
    }

    /**
     * Set Interactive
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (playServicesTask != null) {
            playServicesTask.setInteractive(interactive);
        }
    }

    /**
     * On interstitial closed
     */
    @Override
    public void onInterstitialClosed() {
        if (playServicesTask != null) {
            playServicesTask.onInterstitialClosed();
        }
    }
    /**
     * on Interstitial hidden
     */
    @Override
    public void onInterstitialHidden() {
        // The ad view is emptied even when no task exists, and before the task hears that the
        // interstitial is hidden.
        adView.removeAllViews();

        if (playServicesTask != null) {
            playServicesTask.onInterstitialHidden();
        }
    }
    /**
     * On user touch
     */
    @Override
    public void onUserTouch() {
        if (playServicesTask != null) {
            playServicesTask.onUserTouch();
        }
    }


    /**
     * On ad refresh
     */
    @Override
    public void onAdRefresh() {
        // A refresh reaches the task as setExpandedState(true) rather than as a separate event.
        if (playServicesTask != null) {
            playServicesTask.setExpandedState(true);
        }
    }/**
     * On landing dismissed
     */
    @Override
    public void onLandingDismissed() {
        if (playServicesTask != null) {
            playServicesTask.onLandingDismissed();
        }
    }


    /**
     * Show creative view *
     */
    @Override
    public boolean showCreativeView() {
        boolean returnValue = false;
        if (creativeView != null) {

            // Only makes an existing creative visible; it returns false when loadAd never created
            // one.
            creativeView.setVisibility(View.VISIBLE);
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public void onClickComplete() {
        if (playServicesTask != null) {
            playServicesTask.onClickComplete();
        }
    }

    /**
     * On JS message
     */
    @Override
    public void onJsMessage(String message) {
        // JS messages are passed on to the task unchanged.
        if (playServicesTask != null) {
            playServicesTask.onJsMessage(message);
        }
    }


}
