/*
 * Maps lifecycle events onto the QSR details presenter: ON_CREATE runs onCreate$station_release
 * and ON_DESTROY runs onDetach$station_release, with every other event ignored.
 */
package com.solbetor.mobile.station.ui.details.qsr;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class QSRDetailsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final QSRDetailsPresenter presenter;

    QSRDetailsPresenter_LifecycleAdapter(QSRDetailsPresenter qSRDetailsPresenter) {
        this.presenter = qSRDetailsPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // A null logger lets the call through; otherwise approveCall decides whether it
                // runs.
                if (!hasLogger || logger.approveCall("onCreate$station_release", 1)) {
                    this.presenter.onCreate$station_release();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // ON_DESTROY is routed to the detach method, not a destroy method, so the logger
                // key here is that method's name.
                if (!hasLogger || logger.approveCall("onDetach$station_release", 1)) {
                    this.presenter.onDetach$station_release();
                }
            }
        }
    }
}
