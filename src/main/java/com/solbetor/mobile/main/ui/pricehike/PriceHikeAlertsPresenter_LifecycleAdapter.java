/*
 * Forwards ON_RESUME to PriceHikeAlertsPresenter.onResume and passes the lifecycle owner along.
 * Every other event is ignored.
 */
package com.solbetor.mobile.main.ui.pricehike;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PriceHikeAlertsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final PriceHikeAlertsPresenter presenter;

    PriceHikeAlertsPresenter_LifecycleAdapter(PriceHikeAlertsPresenter priceHikeAlertsPresenter) {
        this.presenter = priceHikeAlertsPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Shape number 2 marks this call as one that takes the owner as its argument, unlike
            // the parameterless calls elsewhere that are approved with 1. A null logger skips
            // approval altogether.
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                this.presenter.onResume(owner);
            }
        }
    }
}
