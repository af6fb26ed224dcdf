/*
 * Relays ON_CREATE and ON_DESTROY from a LifecycleOwner to a ParkingDetailsPresenter, passing the
 * owner through. Every other event is dropped.
 */
package com.solbetor.mobile.parking.details.parkingwebview;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ParkingDetailsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ParkingDetailsPresenter presenter;

    ParkingDetailsPresenter_LifecycleAdapter(ParkingDetailsPresenter presenter) {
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
        // Dispatches flagged onAny are skipped entirely, since this adapter maps only two specific
        // events.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // Without a logger the call is unconditional. With one, the presenter runs only if
                // approveCall accepts "onCreate" with key 1.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.presenter.onDestroy(owner);
            }
        }
    }
}
