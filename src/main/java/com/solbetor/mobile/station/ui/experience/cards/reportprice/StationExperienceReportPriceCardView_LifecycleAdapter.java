/*
 * Relays lifecycle events to the report-price card view. It calls the view's onDestroy when the
 * owner reaches ON_DESTROY and ignores every other event.
 */
package com.solbetor.mobile.station.ui.experience.cards.reportprice;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.GeneratedAdapter;

public class StationExperienceReportPriceCardView_LifecycleAdapter implements GeneratedAdapter {
    final StationExperienceReportPriceCardView view;

    StationExperienceReportPriceCardView_LifecycleAdapter(StationExperienceReportPriceCardView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An onAny pass has no handler here, so it returns before any event check.
        if (onAny) {
            return;
        }
        if (event ==  Lifecycle.Event.ON_DESTROY) {
            // A present logger can refuse the call by name; a null logger lets it through.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
            return;
        }
    }
}
