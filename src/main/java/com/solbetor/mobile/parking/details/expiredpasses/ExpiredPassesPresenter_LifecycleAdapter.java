/*
 * Passes ON_CREATE and ON_DESTROY from a LifecycleOwner to an ExpiredPassesPresenter, handing it
 * the owner. All other events are ignored.
 */
package com.solbetor.mobile.parking.details.expiredpasses;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ExpiredPassesPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Fixed at construction, and both forwarded calls go to this one presenter.
     */
    final ExpiredPassesPresenter presenter;

    ExpiredPassesPresenter_LifecycleAdapter(ExpiredPassesPresenter presenter) {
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
                // The key here is 2 rather than 1. The logger approves by name and key together,
                // so a call already approved under this pair is skipped.
                if (!hasLogger || logger.approveCall("onCreate", 2)) {
                    this.presenter.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 2))) {
                this.presenter.onDestroy(owner);
            }
        }
    }
}
