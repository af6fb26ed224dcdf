/*
 * Relays lifecycle events to a VenueScrollView: ON_CREATE runs onCreate, ON_PAUSE runs onPause,
 * ON_DESTROY runs onDestroy, and ON_START, ON_RESUME and ON_STOP call nothing.
 */
package com.solbetor.mobile.station.ui.details.venue;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VenueScrollView_LifecycleAdapter implements GeneratedAdapter {
    /**
     * View that receives each forwarded call; it is final after construction.
     */
    final VenueScrollView venueScrollView;

    VenueScrollView_LifecycleAdapter(VenueScrollView venueScrollView) {
        this.venueScrollView = venueScrollView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.venueScrollView.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                // onPause has its own approval key, so with a logger one onPause call is allowed
                // alongside one each of onCreate and onDestroy.
                if (hasLogger == 0 || logger.approveCall("onPause", 1)) {
                    this.venueScrollView.onPause();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (hasLogger == 0 || logger.approveCall("onDestroy", 1))) {
                // approveCall is consulted only once the event is ON_DESTROY.
                this.venueScrollView.onDestroy();
            }
        }
    }
}
