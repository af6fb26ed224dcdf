/*
 * Dispatches ON_CREATE and ON_DESTROY to the matching onCreate and onDestroy of a
 * GetUpsideSectionPresenter, with at most one presenter call per event.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.section;

import androidx.lifecycle.MethodCallsLogger;

public class GetUpsideSectionPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final GetUpsideSectionPresenter presenter;

    GetUpsideSectionPresenter_LifecycleAdapter(GetUpsideSectionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns early when skipCalls is true. Each branch returns after its event, so one event
     * never reaches both methods; with a logger, a call happens only if approveCall grants it.
     */
    @Override
    public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event,
            boolean skipCalls, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        if (skipCalls) {
            return;
        }

        if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            return;
        }
        if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                presenter.onDestroy();
            }
            return;
        }
    }
}
