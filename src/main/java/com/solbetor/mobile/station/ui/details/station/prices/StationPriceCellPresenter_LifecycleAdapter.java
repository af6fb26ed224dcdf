/*
 * Relays only ON_CREATE to a StationPriceCellPresenter's onCreate; every other event, and any pass
 * with onAny set, calls nothing.
 */
package com.solbetor.mobile.station.ui.details.station.prices;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationPriceCellPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Presenter that receives the onCreate call; it is set once in the constructor.
     */
    final StationPriceCellPresenter stationPriceCellPresenter;

    StationPriceCellPresenter_LifecycleAdapter(StationPriceCellPresenter stationPriceCellPresenter) {
        this.stationPriceCellPresenter = stationPriceCellPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger = logger != null ? 1 : 0;
        // Both tests must hold, so ON_DESTROY or ON_RESUME with onAny false still falls through
        // with no call.
        if (!onAny && event == Lifecycle.Event.ON_CREATE) {
            // a present logger only lets each method run once
            if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                this.stationPriceCellPresenter.onCreate();
            }
        }
    }
}
