/*
 * Translates androidx lifecycle events into direct calls on the fuel log card presenter:
 * ON_CREATE, ON_RESUME and ON_DESTROY map to onCreate, onResume and onDestroy, and every other
 * event is ignored.
 */
package com.solbetor.mobile.station.ui.experience.cards.fuellog;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Forwards lifecycle events to the presenter's lifecycle callbacks.
public class StationExperienceFuelLogCardPresenter_LifecycleAdapter implements GeneratedAdapter {
    final StationExperienceFuelLogCardPresenter presenter;

    StationExperienceFuelLogCardPresenter_LifecycleAdapter(StationExperienceFuelLogCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;

        // Nothing on the presenter is bound to ON_ANY, so the any-event pass does no work.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the call runs only if approveCall accepts this name with call type 1;
            // with no logger, it runs every time.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                presenter.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            presenter.onDestroy();
        }
    }
}
