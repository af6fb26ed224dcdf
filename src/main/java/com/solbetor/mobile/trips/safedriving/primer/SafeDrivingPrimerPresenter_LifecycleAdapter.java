/*
 * Relays lifecycle events from a LifecycleOwner to the held presenter, calling onCreate() on
 * ON_CREATE and onDestroy() on ON_DESTROY; other events are ignored.
 */
package com.solbetor.mobile.trips.safedriving.primer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SafeDrivingPrimerPresenter_LifecycleAdapter implements GeneratedAdapter {
    final SafeDrivingPrimerPresenter presenter;

    SafeDrivingPrimerPresenter_LifecycleAdapter(SafeDrivingPrimerPresenter safeDrivingPrimerPresenter) {
        this.presenter = safeDrivingPrimerPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped, since the presenter has no catch-all handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the call goes ahead; otherwise approveCall lets it run at most once
            // per event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            presenter.onDestroy();
        }
    }
}
