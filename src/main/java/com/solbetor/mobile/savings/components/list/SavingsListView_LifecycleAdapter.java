/*
 * Forwards lifecycle events to the wrapped SavingsListView, calling its onDestroy only for
 * ON_DESTROY and doing nothing for any other event.
 */
package com.solbetor.mobile.savings.components.list;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SavingsListView_LifecycleAdapter implements GeneratedAdapter {
    final SavingsListView view;

    SavingsListView_LifecycleAdapter(SavingsListView savingsListView) {
        this.view = savingsListView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is skipped because the view has no catch-all handler.
        if (onAny) {
            return;
        }
        // When a logger is supplied, the call proceeds only if the logger approves it.
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.view.onDestroy();
        }
    }
}
