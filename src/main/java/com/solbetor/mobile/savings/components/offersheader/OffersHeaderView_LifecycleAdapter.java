/*
 * Relays lifecycle events to the header view. ON_DESTROY calls its onDestroy(), which unbinds the
 * listeners registered through its ViewUnbinder, and other events are ignored.
 */
package com.solbetor.mobile.savings.components.offersheader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OffersHeaderView_LifecycleAdapter implements GeneratedAdapter {
    final OffersHeaderView view;

    OffersHeaderView_LifecycleAdapter(OffersHeaderView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner sourceProvider, Lifecycle.Event event, boolean handlerCalledAlready, MethodCallsLogger methodLogger) {
        boolean hasLogger = methodLogger != null;
        // The call is skipped if the event was already handled, and a passed logger must approve
        // "onDestroy" first. With no logger, only the event and that flag decide.
        if (!handlerCalledAlready) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || methodLogger.approveCall("onDestroy", 1)) {
                    this.view.onDestroy();
                }
            }
        }
    }
}
