/*
 * Relays lifecycle events from a LifecycleOwner to the presenter. Only ON_CREATE has an effect: it
 * calls presenter.onCreate(), and every other event is ignored.
 */
package com.solbetor.mobile.savings.components.offersheader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OffersHeaderViewPresenter_LifecycleAdapter implements GeneratedAdapter {
    final OffersHeaderViewPresenter presenter;

    OffersHeaderViewPresenter_LifecycleAdapter(OffersHeaderViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner sourceProvider, Lifecycle.Event event, boolean handlerCalledAlready, MethodCallsLogger methodLogger) {
        boolean hasLogger = methodLogger != null;
        // Nothing runs if a handler was already called for this event. A non-null logger must also
        // approve the "onCreate" call before it runs, and a null logger skips that check.
        if (!handlerCalledAlready) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || methodLogger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            }
        }
    }
}
