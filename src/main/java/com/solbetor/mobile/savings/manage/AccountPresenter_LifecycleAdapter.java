/*
 * Forwards lifecycle events from the owner to the account presenter: ON_CREATE runs onCreate,
 * ON_DESTROY runs onDestroy, and every other event, as well as the any-event pass, does nothing.
 */
package com.solbetor.mobile.savings.manage;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AccountPresenter_LifecycleAdapter implements GeneratedAdapter {
    final AccountPresenter presenter;

    AccountPresenter_LifecycleAdapter(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean forAnyEvent, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!forAnyEvent) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // With no logger the call always runs; otherwise the logger may refuse a method
                // name it has already approved in this dispatch.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.presenter.onDestroy();
                }
            }
        }
    }
}
