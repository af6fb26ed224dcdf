/*
 * Routes lifecycle events from a LifecycleOwner to a GetUpSideOnboardingPresenter: ON_CREATE calls
 * its onCreate, ON_DESTROY calls its onDestroy, and every other event is ignored.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.onboarding;

import androidx.lifecycle.MethodCallsLogger;

public class GetUpSideOnboardingPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final GetUpSideOnboardingPresenter presenter;

    GetUpSideOnboardingPresenter_LifecycleAdapter(GetUpSideOnboardingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns at once when skipCalls is true. With a non-null logger, each presenter call runs
     * only if approveCall grants it, so a method already approved for this event is not run twice;
     * with a null logger the call is unconditional.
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
