/*
 * Relays ON_DESTROY to RecallCardView.onDestroy, which takes no owner argument, so the source is
 * dropped; every other event and any onAny dispatch are ignored.
 */
package com.solbetor.mobile.garage.ui.recalls.recallcardview;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RecallCardView_LifecycleAdapter implements GeneratedAdapter {
    final RecallCardView view;

    RecallCardView_LifecycleAdapter(RecallCardView viewParam) {
        this.view = viewParam;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger the call is made directly; with one, it runs only after approveCall
        // approves it.
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.view.onDestroy();
                }
            }
        }
    }
}
