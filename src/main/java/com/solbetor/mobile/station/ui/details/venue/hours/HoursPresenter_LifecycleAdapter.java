/*
 * Relays lifecycle events to a HoursPresenter: ON_CREATE runs onCreate, ON_DESTROY runs onDestroy,
 * and other events are ignored.
 */
package com.solbetor.mobile.station.ui.details.venue.hours;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HoursPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Presenter that every call goes to; it is final after construction.
     */
    final HoursPresenter hoursPresenter;

    HoursPresenter_LifecycleAdapter(HoursPresenter hoursPresenter) {
        this.hoursPresenter = hoursPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Stored as 1 or 0; at 0 the approval check is skipped and every matching event is
        // forwarded.
        int hasLogger = logger != null ? 1 : 0;
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.hoursPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                // Only ON_DESTROY gets here, because other non-create events end in the empty
                // branch above.
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.hoursPresenter.onDestroy();
                }
            }
        }
    }
}
