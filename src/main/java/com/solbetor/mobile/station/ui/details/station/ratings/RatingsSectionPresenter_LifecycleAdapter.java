/*
 * Relays lifecycle events to a RatingsSectionPresenter and passes along the LifecycleOwner:
 * ON_CREATE runs onCreate(owner), ON_DESTROY runs onDestroy(owner), and other events are dropped.
 */
package com.solbetor.mobile.station.ui.details.station.ratings;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RatingsSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Presenter that receives every forwarded call.
     */
    final RatingsSectionPresenter ratingsSectionPresenter;

    RatingsSectionPresenter_LifecycleAdapter(RatingsSectionPresenter ratingsSectionPresenter) {
        this.ratingsSectionPresenter = ratingsSectionPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    // The owner given to callMethods is handed on unchanged, so the presenter sees
                    // the same owner whose event fired.
                    this.ratingsSectionPresenter.onCreate(owner);
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    // Only ON_DESTROY gets here, because the empty branch above absorbs the
                    // remaining events.
                    this.ratingsSectionPresenter.onDestroy(owner);
                }
            }
        }
    }
}
