/*
 * Forwards lifecycle events to a RoadsideButtonView: when its owner reports ON_DESTROY, the view's
 * onDestroy runs with that owner, and every other event, including the onAny pass, does nothing.
 */
package com.solbetor.mobile.garage.ui.roadsidebutton;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RoadsideButtonView_LifecycleAdapter implements GeneratedAdapter {
    final RoadsideButtonView view;

    RoadsideButtonView_LifecycleAdapter(RoadsideButtonView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With no logger the call always goes ahead.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy(owner);
            }
        }
    }
}
