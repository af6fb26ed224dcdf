/*
 * Relays lifecycle events to a ReviewsSectionPresenter: ON_CREATE runs onCreate, ON_DESTROY runs
 * onDestroy, and the owner argument is not used.
 */
package com.solbetor.mobile.station.ui.details.station.reviews;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ReviewsSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Target of every forwarded call; it is final and set by the constructor.
     */
    final ReviewsSectionPresenter reviewsSectionPresenter;

    ReviewsSectionPresenter_LifecycleAdapter(ReviewsSectionPresenter reviewsSectionPresenter) {
        this.reviewsSectionPresenter = reviewsSectionPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger, each ON_CREATE or ON_DESTROY reaches the presenter, even a repeated one.
        int hasLogger = logger != null ? 1 : 0;
        // Nothing runs on a pass with onAny set.
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.reviewsSectionPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                // Reached only for ON_DESTROY.
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.reviewsSectionPresenter.onDestroy();
                }
            }
        }
    }
}
