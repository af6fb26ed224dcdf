/*
 * Relays lifecycle events from a LifecycleOwner to the held presenter, calling its onCreate() on
 * ON_CREATE and ignoring every other event.
 */
package com.solbetor.mobile.trips.safedriving.optedin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SafeDrivingOptedInPresenter_LifecycleAdapter implements GeneratedAdapter {
    final SafeDrivingOptedInPresenter presenter;

    SafeDrivingOptedInPresenter_LifecycleAdapter(SafeDrivingOptedInPresenter safeDrivingOptedInPresenter) {
        this.presenter = safeDrivingOptedInPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped, since the presenter has no catch-all handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the call goes ahead; otherwise approveCall lets onCreate run at most
            // once per event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
        }
    }
}
