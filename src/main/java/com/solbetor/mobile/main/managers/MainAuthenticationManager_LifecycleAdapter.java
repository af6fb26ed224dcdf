/*
 * Ties a MainAuthenticationManager to start and stop: ON_START calls its onStart, ON_STOP calls
 * its onStop, and other events are ignored.
 */
package com.solbetor.mobile.main.managers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainAuthenticationManager_LifecycleAdapter implements GeneratedAdapter {
    final MainAuthenticationManager target;

    MainAuthenticationManager_LifecycleAdapter(MainAuthenticationManager target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An onAny pass exits before either branch, so each event yields at most one call.
        if (onAny) {
            return;
        }
        // The else-if chain means a single event can trigger only one of the two methods.
        if (event == Lifecycle.Event.ON_START) {
            // Each call is made only when there is no logger or the logger approves its name.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
        } else     if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
        }
    }
}
