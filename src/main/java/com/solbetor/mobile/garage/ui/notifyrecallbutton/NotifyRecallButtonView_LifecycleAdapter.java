/*
 * Forwards ON_DESTROY from a LifecycleOwner to NotifyRecallButtonView.onDestroy, passing the
 * source owner; other events and onAny dispatches do nothing.
 */
package com.solbetor.mobile.garage.ui.notifyrecallbutton;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NotifyRecallButtonView_LifecycleAdapter implements GeneratedAdapter {
    final NotifyRecallButtonView view;

    NotifyRecallButtonView_LifecycleAdapter(NotifyRecallButtonView viewParam) {
        this.view = viewParam;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger means no gating; otherwise the view is called only when
        // approveCall("onDestroy", 1) returns true.
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.view.onDestroy(source);
                }
            }
        }
    }
}
