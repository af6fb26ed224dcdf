/*
 * Forwards ON_DESTROY to GetUpsideSectionView.onDestroy, which dismisses any open dialog; other
 * lifecycle events do nothing.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.section;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GetUpsideSectionView_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final GetUpsideSectionView view;

    GetUpsideSectionView_LifecycleAdapter(GetUpsideSectionView view) {
        this.view = view;
    }

    /**
     * skipCalls ends the dispatch before any event check. With a non-null logger, onDestroy runs
     * only when approveCall grants it; with no logger it runs unconditionally.
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipCalls, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        if (skipCalls) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
            return;
        }
    }
}
