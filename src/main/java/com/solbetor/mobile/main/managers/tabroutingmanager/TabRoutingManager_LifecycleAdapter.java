/*
 * Forwards ON_DESTROY from a lifecycle to TabRoutingManager.onDestroy, passing the owner that is
 * being destroyed, and ignores all other events.
 */
package com.solbetor.mobile.main.managers.tabroutingmanager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TabRoutingManager_LifecycleAdapter implements GeneratedAdapter {
    final TabRoutingManager target;

    TabRoutingManager_LifecycleAdapter(TabRoutingManager target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The early return on onAny stops the specific-event pass from being duplicated.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The owner argument is forwarded as received once the logger, if any, approves
            // "onDestroy".
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                target.onDestroy(owner);
            }
        }
    }
}
