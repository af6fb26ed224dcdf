/*
 * Forwards ON_CREATE to HeaderPresenter.onCreate, which starts observing wallet status and state,
 * and ON_DESTROY to onDestroy, which disposes the presenter's subscription. Other events are
 * ignored.
 */
package com.solbetor.mobile.savings.components.header;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HeaderPresenter_LifecycleAdapter implements GeneratedAdapter {
    final HeaderPresenter presenter;

    HeaderPresenter_LifecycleAdapter(HeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                // A null logger lets the call through. Otherwise the logger approves each method
                // name once, so repeated dispatch does not register the observers again.
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
                this.presenter.onDestroy();
            }
        }
    }
}
