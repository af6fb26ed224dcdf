/*
 * Routes ON_CREATE and ON_DESTROY from a LifecycleOwner to AmenitiesSectionPresenter, handing the
 * owner itself to both onCreate and onDestroy; other events are ignored.
 */
package com.solbetor.mobile.station.ui.details.station.amenities;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AmenitiesSectionPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final AmenitiesSectionPresenter presenter;

    AmenitiesSectionPresenter_LifecycleAdapter(AmenitiesSectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // Returning on onAny means the presenter is reached only from the event-specific call.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            // The owner passed on is the one whose lifecycle emitted this event.
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy(owner);
        }
    }
}
