/*
 * Relays lifecycle events to a TopSpottersSectionPresenter: ON_CREATE runs onCreate, ON_DESTROY
 * runs onDestroy, and ON_START through ON_STOP are ignored.
 */
package com.solbetor.mobile.station.ui.details.station.spotters;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TopSpottersSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Presenter that all calls go to; fixed at construction.
     */
    final TopSpottersSectionPresenter topSpottersSectionPresenter;

    TopSpottersSectionPresenter_LifecycleAdapter(TopSpottersSectionPresenter topSpottersSectionPresenter) {
        this.topSpottersSectionPresenter = topSpottersSectionPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Set to 1 when a logger was passed and 0 otherwise; at 0 the approval check is skipped.
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.topSpottersSectionPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                // The approval key onDestroy is distinct from onCreate, so one call of each is
                // allowed.
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.topSpottersSectionPresenter.onDestroy();
                }
            }
        }
    }
}
