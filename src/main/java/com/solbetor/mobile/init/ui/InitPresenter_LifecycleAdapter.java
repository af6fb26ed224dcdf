/*
 * Maps a lifecycle's ON_DESTROY event to InitPresenter.onDestroy and ignores every other event.
 */
package com.solbetor.mobile.init.ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class InitPresenter_LifecycleAdapter implements GeneratedAdapter {
    final InitPresenter target;

    InitPresenter_LifecycleAdapter(InitPresenter target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No presenter method listens to all events, so the onAny pass returns early.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With no logger the destroy call always happens; with one, approval of "onDestroy"
            // gates it.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
        }
    }
}
