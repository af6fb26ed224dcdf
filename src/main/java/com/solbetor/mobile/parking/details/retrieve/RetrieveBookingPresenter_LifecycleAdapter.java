/*
 * Maps ON_CREATE and ON_DESTROY onto a RetrieveBookingPresenter's onCreate and onDestroy. Neither
 * takes arguments, so the owner is unused here.
 */
package com.solbetor.mobile.parking.details.retrieve;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RetrieveBookingPresenter_LifecycleAdapter implements GeneratedAdapter {
    final RetrieveBookingPresenter presenter;

    RetrieveBookingPresenter_LifecycleAdapter(RetrieveBookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A missing logger means no gating, so both presenter calls then run on their events
        // without approval.
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                // ON_START, ON_RESUME, ON_PAUSE and ON_STOP reach neither branch and are ignored.
                this.presenter.onDestroy();
            }
        }
    }
}
