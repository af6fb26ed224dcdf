/*
 * Forwards lifecycle events from an owner to a SavingsPresenter. callMethods maps ON_CREATE,
 * ON_RESUME and ON_DESTROY to the presenter's method of the same name and ignores every other
 * event. When a MethodCallsLogger is passed, each call runs only if the logger approves that
 * method name, so a method already called in this dispatch is not called twice.
 */
package com.solbetor.mobile.savings;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SavingsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final SavingsPresenter presenter;

    SavingsPresenter_LifecycleAdapter(SavingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing runs on the onAny pass, because no handler here is bound to every event.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 1)) {
                    this.presenter.onResume();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.presenter.onDestroy();
            }
        }
    }
}
