/*
 * Ties FavoriteStationManager to the lifecycle of a LifecycleOwner: ON_CREATE calls its onCreate
 * and ON_DESTROY its onDestroy, both without the owner, and other events do nothing.
 */
package com.solbetor.mobile.station.ui.details.station.favorites;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FavoriteStationManager_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Named presenter but holds the FavoriteStationManager passed to the constructor.
     */
    final FavoriteStationManager presenter;

    FavoriteStationManager_LifecycleAdapter(FavoriteStationManager manager) {
        this.presenter = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // The onAny pass has nothing to run and returns immediately.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is present, approval is checked by the name "onDestroy".
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
