/*
 * Translates androidx lifecycle events into calls on the fuel log card view, forwarding only
 * ON_DESTROY to onDestroy, which disposes the view's click subscription.
 */
package com.solbetor.mobile.station.ui.experience.cards.fuellog;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Forwards lifecycle events to the view's lifecycle callbacks.
public class StationExperienceFuelLogCardView_LifecycleAdapter implements GeneratedAdapter {
    final StationExperienceFuelLogCardView view;

    StationExperienceFuelLogCardView_LifecycleAdapter(StationExperienceFuelLogCardView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;

        if (onAny) {
            return;
        }

        // Both conditions must hold: the event is ON_DESTROY, and either no logger was given or
        // the logger approves onDestroy with call type 1.
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            view.onDestroy();
        }
    }
}
