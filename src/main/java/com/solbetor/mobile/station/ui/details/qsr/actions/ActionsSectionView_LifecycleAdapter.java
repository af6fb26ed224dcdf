/*
 * Calls the actions section view's onDestroy once its lifecycle owner reaches ON_DESTROY; every
 * other event is ignored.
 */
package com.solbetor.mobile.station.ui.details.qsr.actions;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActionsSectionView_LifecycleAdapter implements GeneratedAdapter {
    final ActionsSectionView view;

    ActionsSectionView_LifecycleAdapter(ActionsSectionView actionsSectionView) {
        this.view = actionsSectionView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            // approveCall is consulted only when a logger is passed, so a null logger means
            // onDestroy runs unconditionally.
            if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.view.onDestroy();
            }
        }
    }
}
