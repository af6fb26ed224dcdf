/*
 * Hooks a PaymentOptionsPresenter to a lifecycle: ON_CREATE calls its onCreate and ON_DESTROY
 * calls its onDestroy, neither with arguments. Nothing else is forwarded.
 */
package com.solbetor.mobile.parking.paymentoptions.choose;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PaymentOptionsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final PaymentOptionsPresenter presenter;

    PaymentOptionsPresenter_LifecycleAdapter(PaymentOptionsPresenter presenter) {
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
        // onAny dispatches are ignored because this adapter handles two named events only.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                // Runs when no logger is given or when the logger approves "onDestroy" with key 1.
                this.presenter.onDestroy();
            }
        }
    }
}
