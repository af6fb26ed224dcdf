/*
 * Forwards lifecycle events from a LifecycleOwner to the report-price card presenter. ON_CREATE
 * calls its onCreate, ON_RESUME calls its onResume, and every other event does nothing.
 */
package com.solbetor.mobile.station.ui.experience.cards.reportprice;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.GeneratedAdapter;

public class StationExperienceReportPriceCardPresenter_LifecycleAdapter implements GeneratedAdapter {
    final StationExperienceReportPriceCardPresenter presenter;

    StationExperienceReportPriceCardPresenter_LifecycleAdapter(StationExperienceReportPriceCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // A call with onAny set returns at once, so each handler runs only on the call for its own
        // event.
        if (onAny) {
            return;
        }
        if (event ==  Lifecycle.Event.ON_CREATE) {
            // If a logger is present, approveCall decides by method name and call type 1 whether
            // the handler runs; with no logger it always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            return;
        }
        if (event ==  Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                presenter.onResume();
            }
            return;
        }
    }
}
