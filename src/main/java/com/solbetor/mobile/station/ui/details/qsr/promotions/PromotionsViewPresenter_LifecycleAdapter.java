/*
 * Forwards lifecycle events from a LifecycleOwner to PromotionsViewPresenter: ON_CREATE calls
 * onCreate and ON_DESTROY calls onDestroy, each without arguments, and every other event does
 * nothing.
 */
package com.solbetor.mobile.station.ui.details.qsr.promotions;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PromotionsViewPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final PromotionsViewPresenter presenter;

    PromotionsViewPresenter_LifecycleAdapter(PromotionsViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger means no filtering, so each matching event calls the presenter directly.
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // Nothing here handles every event, so the onAny pass returns before any dispatch.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
