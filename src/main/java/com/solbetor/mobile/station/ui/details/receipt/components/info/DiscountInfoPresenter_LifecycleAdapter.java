/*
 * Relays lifecycle callbacks of a LifecycleOwner into DiscountInfoPresenter, calling its onCreate
 * on ON_CREATE and its onDestroy on ON_DESTROY; the owner argument is not passed on and other
 * events are dropped.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class DiscountInfoPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final DiscountInfoPresenter presenter;

    DiscountInfoPresenter_LifecycleAdapter(DiscountInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, androidx.lifecycle.MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // The onAny pass carries no handlers here, so it exits without calling the presenter.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, the call runs only if the logger approves the method name.
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
