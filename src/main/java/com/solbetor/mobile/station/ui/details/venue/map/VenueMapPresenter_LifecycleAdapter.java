package com.solbetor.mobile.station.ui.details.venue.map;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Maps ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY to onCreate, onResume, onPause and onDestroy;
 * ON_START and ON_STOP are ignored.
 */
public class VenueMapPresenter_LifecycleAdapter implements GeneratedAdapter {
    final VenueMapPresenter venueMapPresenter;

    VenueMapPresenter_LifecycleAdapter(VenueMapPresenter venueMapPresenter) {
        this.venueMapPresenter = venueMapPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.venueMapPresenter.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                // Approval keys follow the method names, so each event is tracked under its own name.
                if (hasLogger == 0 || logger.approveCall("onResume", 1)) {
                    this.venueMapPresenter.onResume(owner);
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (hasLogger == 0 || logger.approveCall("onPause", 1)) {
                    this.venueMapPresenter.onPause(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (hasLogger == 0 || logger.approveCall("onDestroy", 1))) {
                this.venueMapPresenter.onDestroy(owner);
            }
        }
    }
}
