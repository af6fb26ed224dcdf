/*
 * Routes lifecycle events to a BottomBarManager: ON_CREATE, ON_RESUME and ON_DESTROY call its
 * onCreate, onResume and onDestroy, and other events have no effect.
 */
package com.solbetor.mobile.main.ui.bottombar;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BottomBarManager_LifecycleAdapter implements GeneratedAdapter {
    final BottomBarManager target;

    BottomBarManager_LifecycleAdapter(BottomBarManager target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing responds to onAny passes, so they return before any branch is tested.
        if (onAny) {
            return;
        }
        // Exactly one branch can match per event, and each call first needs the logger's approval
        // for its name when a logger is given.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                target.onCreate();
            }
        } else     if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
        } else     if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
        }
    }
}
