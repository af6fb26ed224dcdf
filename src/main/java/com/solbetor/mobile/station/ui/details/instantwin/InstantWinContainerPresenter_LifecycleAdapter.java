/*
 * Relays lifecycle events to the instant-win container presenter, calling its
 * onCreate$station_release on ON_CREATE and onDestroy$station_release on ON_DESTROY, and ignoring
 * all other events.
 */
package com.solbetor.mobile.station.ui.details.instantwin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class InstantWinContainerPresenter_LifecycleAdapter implements GeneratedAdapter {
    final InstantWinContainerPresenter presenter;

    InstantWinContainerPresenter_LifecycleAdapter(InstantWinContainerPresenter instantWinContainerPresenter) {
        this.presenter = instantWinContainerPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass is skipped entirely because no handler here listens for every event.
        if (!forAnyEvent) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // The name given to approveCall matches the called method, so the logger's
                // duplicate check is keyed on it; a null logger bypasses that check.
                if (!hasLogger || logger.approveCall("onCreate$station_release", 1)) {
                    this.presenter.onCreate$station_release();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy$station_release", 1)) {
                    this.presenter.onDestroy$station_release();
                }
            }
        }
    }
}
