/*
 * Forwards lifecycle events to an ActivePassesPresenter. ON_CREATE runs its onCreate and
 * ON_DESTROY runs its onDestroy, each given the owner. Other events and onAny dispatches do
 * nothing.
 */
package com.solbetor.mobile.parking.details.activepasses;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActivePassesPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ActivePassesPresenter presenter;

    ActivePassesPresenter_LifecycleAdapter(ActivePassesPresenter presenter) {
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
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // A null logger lets the call through. Otherwise approveCall must accept this name
                // and key first, so the same method is not run twice in one dispatch.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.presenter.onDestroy(owner);
            }
        }
    }
}
