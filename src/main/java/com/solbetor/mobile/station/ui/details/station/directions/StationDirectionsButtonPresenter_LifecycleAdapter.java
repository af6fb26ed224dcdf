/*
 * Passes a LifecycleOwner's create and destroy events to StationDirectionsButtonPresenter as
 * no-argument onCreate and onDestroy calls; all other events fall through without effect.
 */
package com.solbetor.mobile.station.ui.details.station.directions;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationDirectionsButtonPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    /**
     * Target of every forwarded call, set once in the constructor.
     */
    final StationDirectionsButtonPresenter presenter;

    StationDirectionsButtonPresenter_LifecycleAdapter(StationDirectionsButtonPresenter presenter) {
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
        // No method here handles every event, so the onAny pass does nothing.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Skipped if a supplied logger declines "onDestroy".
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
