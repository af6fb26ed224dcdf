/*
 * Routes ON_CREATE and ON_DESTROY to a BookingConfirmationPresenter's onCreate and onDestroy,
 * which take no arguments. The owner passed to callMethods is not handed on.
 */
package com.solbetor.mobile.parking.details.confirmation;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BookingConfirmationPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BookingConfirmationPresenter presenter;

    BookingConfirmationPresenter_LifecycleAdapter(BookingConfirmationPresenter presenter) {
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
        // When onAny is true nothing runs. Any event other than ON_CREATE and ON_DESTROY also
        // falls through both branches.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                // As with onCreate, this runs unless a non-null logger refuses the name and key.
                this.presenter.onDestroy();
            }
        }
    }
}
