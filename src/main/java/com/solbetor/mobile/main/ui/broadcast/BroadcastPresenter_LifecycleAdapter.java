package com.solbetor.mobile.main.ui.broadcast;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Hooks BroadcastPresenter to its lifecycle so that ON_CREATE calls the presenter's onCreate, the
 * one event the presenter reacts to.
 */
public class BroadcastPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BroadcastPresenter target;

    BroadcastPresenter_LifecycleAdapter(BroadcastPresenter target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Returning on onAny keeps onCreate from running twice for one event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // The logger, when present, must approve "onCreate" before the presenter binds its
            // views.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                target.onCreate();
            }
        }
    }
}
