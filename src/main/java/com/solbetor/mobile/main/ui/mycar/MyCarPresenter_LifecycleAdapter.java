/*
 * Forwards ON_RESUME to MyCarPresenter.onActivityResumed, so the presenter is called when the
 * owner resumes. No other event reaches it.
 */
package com.solbetor.mobile.main.ui.mycar;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyCarPresenter_LifecycleAdapter implements GeneratedAdapter {
    final MyCarPresenter presenter;

    MyCarPresenter_LifecycleAdapter(MyCarPresenter myCarPresenter) {
        this.presenter = myCarPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // Without a logger, the call always runs. With one, the name onActivityResumed and shape
        // number 1 must be approved first.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onActivityResumed", 1)) {
                this.presenter.onActivityResumed();
            }
        }
    }
}
