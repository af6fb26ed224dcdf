/*
 * Relays lifecycle events to a SavingsListPresenter by calling its onCreate on ON_CREATE only;
 * onAny dispatches and all other events, ON_DESTROY included, call nothing.
 */
package com.solbetor.mobile.savings.components.list;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SavingsListPresenter_LifecycleAdapter implements GeneratedAdapter {
    final SavingsListPresenter savingsListPresenter;

    SavingsListPresenter_LifecycleAdapter(SavingsListPresenter savingsListPresenter) {
        this.savingsListPresenter = savingsListPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, it decides whether onCreate runs, which keeps the method
            // from being called twice for one event; a null logger lets onCreate run
            // unconditionally.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                savingsListPresenter.onCreate();
            }
        }
    }
}
