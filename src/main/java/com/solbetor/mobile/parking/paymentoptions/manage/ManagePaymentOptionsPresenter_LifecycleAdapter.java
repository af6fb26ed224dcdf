/*
 * Relays ON_CREATE and ON_DESTROY from a LifecycleOwner to a ManagePaymentOptionsPresenter, giving
 * both calls the owner. Other events are dropped.
 */
package com.solbetor.mobile.parking.paymentoptions.manage;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ManagePaymentOptionsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ManagePaymentOptionsPresenter presenter;

    ManagePaymentOptionsPresenter_LifecycleAdapter(ManagePaymentOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Records whether a logger was supplied, so the null case bypasses approval instead of
        // dereferencing it.
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate(owner);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                // The destroy call is gated the same way as create, on approval of "onDestroy"
                // with key 1.
                this.presenter.onDestroy(owner);
            }
        }
    }
}
