/*
 * Translates ON_CREATE and ON_DESTROY into calls on an UpcomingPassesPresenter's no-argument
 * onCreate and onDestroy. Any other event, or an onAny dispatch, leaves the presenter untouched.
 */
package com.solbetor.mobile.parking.details.upcomingpasses;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UpcomingPassesPresenter_LifecycleAdapter implements GeneratedAdapter {
    final UpcomingPassesPresenter presenter;

    UpcomingPassesPresenter_LifecycleAdapter(UpcomingPassesPresenter presenter) {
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
                // approveCall is asked before the call, so the logger can refuse an "onCreate" it
                // already approved under key 1.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.presenter.onDestroy();
            }
        }
    }
}
