/*
 * Dispatches a LifecycleOwner's events to StationDetailsPresenter: ON_CREATE to onCreate, ON_START
 * to onStart and ON_DESTROY to onDestroy. Since an owner can be started again after it stops,
 * onStart may run several times between one onCreate and the final onDestroy.
 */
package com.solbetor.mobile.station.ui.details.station;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationDetailsPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final StationDetailsPresenter presenter;

    StationDetailsPresenter_LifecycleAdapter(StationDetailsPresenter presenter) {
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
        // The onAny pass is skipped; only the specific event selects a method.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_START) {
            // Approval is asked per method name, here "onStart".
            if ((!hasLogger) || (logger.approveCall("onStart", 1)))
                this.presenter.onStart();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
