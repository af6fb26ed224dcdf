/*
 * Runs the actions section presenter's onCreate when its owner reaches ON_CREATE; other events and
 * the any-event pass leave it untouched.
 */
package com.solbetor.mobile.station.ui.details.qsr.actions;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActionsSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ActionsSectionPresenter presenter;

    ActionsSectionPresenter_LifecycleAdapter(ActionsSectionPresenter actionsSectionPresenter) {
        this.presenter = actionsSectionPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            // The logger, when present, can reject a repeat onCreate for the same dispatch; when
            // absent, the call always runs.
            if (event == Lifecycle.Event.ON_CREATE && (!hasLogger || logger.approveCall("onCreate", 1))) {
                this.presenter.onCreate();
            }
        }
    }
}
