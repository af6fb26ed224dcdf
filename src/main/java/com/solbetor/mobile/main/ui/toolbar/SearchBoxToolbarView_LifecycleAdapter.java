/*
 * Forwards lifecycle events to a SearchBoxToolbarView: only ON_STOP is acted on, calling
 * target.onStop() when no logger is given or the logger approves.
 */
package com.solbetor.mobile.main.ui.toolbar;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SearchBoxToolbarView_LifecycleAdapter implements GeneratedAdapter {
    final SearchBoxToolbarView target;

    SearchBoxToolbarView_LifecycleAdapter(SearchBoxToolbarView target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_ANY dispatch returns at once, as only onStop is bound.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
    }
}
