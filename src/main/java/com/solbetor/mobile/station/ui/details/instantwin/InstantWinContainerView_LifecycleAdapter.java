/*
 * Calls the instant-win container view's onDestroy when its lifecycle owner emits ON_DESTROY; no
 * other event reaches the view.
 */
package com.solbetor.mobile.station.ui.details.instantwin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class InstantWinContainerView_LifecycleAdapter implements GeneratedAdapter {
    final InstantWinContainerView view;

    InstantWinContainerView_LifecycleAdapter(InstantWinContainerView instantWinContainerView) {
        this.view = instantWinContainerView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            // Without a logger the call is unconditional; with one, approveCall can block a second
            // onDestroy in the same dispatch.
            if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.view.onDestroy();
            }
        }
    }
}
