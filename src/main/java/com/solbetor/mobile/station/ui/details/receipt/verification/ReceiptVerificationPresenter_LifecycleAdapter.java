/*
 * Drives ReceiptVerificationPresenter from a LifecycleOwner's events, invoking onCreate for
 * ON_CREATE and onDestroy for ON_DESTROY with no arguments; the owner is unused.
 */
package com.solbetor.mobile.station.ui.details.receipt.verification;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ReceiptVerificationPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    /**
     * The presenter that receives the calls, fixed for the adapter's whole life.
     */
    final ReceiptVerificationPresenter presenter;

    ReceiptVerificationPresenter_LifecycleAdapter(ReceiptVerificationPresenter presenter) {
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
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            // Either no logger was supplied or the logger must approve "onCreate" before the
            // presenter runs.
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // The same approval rule applies to the destroy callback.
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
