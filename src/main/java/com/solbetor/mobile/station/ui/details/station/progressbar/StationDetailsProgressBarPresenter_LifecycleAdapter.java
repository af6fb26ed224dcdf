/*
 * Relays lifecycle events to a StationDetailsProgressBarPresenter: ON_CREATE runs onCreate,
 * ON_DESTROY runs onDestroy, and ON_START, ON_RESUME, ON_PAUSE and ON_STOP pass with no call.
 */
package com.solbetor.mobile.station.ui.details.station.progressbar;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationDetailsProgressBarPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Single presenter that every forwarded call goes to; it is final after construction.
     */
    final StationDetailsProgressBarPresenter progressBarPresenter;

    StationDetailsProgressBarPresenter_LifecycleAdapter(StationDetailsProgressBarPresenter stationDetailsProgressBarPresenter) {
        this.progressBarPresenter = stationDetailsProgressBarPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger lets each matching event call through every time it arrives.
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.progressBarPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                // Reached only for ON_DESTROY, because every other non-create event stops in the
                // empty branch above.
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.progressBarPresenter.onDestroy();
                }
            }
        }
    }
}
