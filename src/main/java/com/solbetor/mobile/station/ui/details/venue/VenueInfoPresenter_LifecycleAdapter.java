/*
 * Relays lifecycle events to a VenueInfoPresenter with the LifecycleOwner attached: ON_CREATE runs
 * onCreate(owner), ON_DESTROY runs onDestroy(owner), and other events cause no call.
 */
package com.solbetor.mobile.station.ui.details.venue;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VenueInfoPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Presenter that receives each forwarded call.
     */
    final VenueInfoPresenter venueInfoPresenter;

    VenueInfoPresenter_LifecycleAdapter(VenueInfoPresenter venueInfoPresenter) {
        this.venueInfoPresenter = venueInfoPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    // The owner is passed through as received and is not stored by the adapter.
                    this.venueInfoPresenter.onCreate(owner);
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    // Only ON_DESTROY reaches this branch, because every other event stops in the
                    // empty one above.
                    this.venueInfoPresenter.onDestroy(owner);
                }
            }
        }
    }
}
