/*
 * Forwards lifecycle events to a WinGasPresenter. Only ON_RESUME is acted on, by calling
 * onActivityResumed. Nothing runs when skipCalls is set.
 */
package com.solbetor.mobile.main.ui.wingas;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class WinGasPresenter_LifecycleAdapter implements GeneratedAdapter {
    final WinGasPresenter presenter;

    WinGasPresenter_LifecycleAdapter(WinGasPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipCalls, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (skipCalls) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger the presenter is always called. With a logger, the call runs only
            // when approveCall accepts the name "onActivityResumed" with call type 1.
            if (!hasLogger || logger.approveCall("onActivityResumed", 1)) {
                this.presenter.onActivityResumed();
            }
        }
    }
}
