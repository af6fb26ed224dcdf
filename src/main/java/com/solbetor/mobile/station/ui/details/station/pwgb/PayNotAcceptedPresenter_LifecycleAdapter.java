/*
 * Relays ON_CREATE to a PayNotAcceptedPresenter's onCreate and ignores every other event,
 * including any pass with onAny set.
 */
package com.solbetor.mobile.station.ui.details.station.pwgb;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PayNotAcceptedPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Target presenter, fixed once the adapter is built.
     */
    final PayNotAcceptedPresenter payNotAcceptedPresenter;

    PayNotAcceptedPresenter_LifecycleAdapter(PayNotAcceptedPresenter payNotAcceptedPresenter) {
        this.payNotAcceptedPresenter = payNotAcceptedPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Held as 1 or 0; at 0 the approval check is skipped and onCreate runs each time ON_CREATE
        // arrives.
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny && event == Lifecycle.Event.ON_CREATE) {
            // a present logger only lets each method run once
            if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                this.payNotAcceptedPresenter.onCreate();
            }
        }
    }
}
