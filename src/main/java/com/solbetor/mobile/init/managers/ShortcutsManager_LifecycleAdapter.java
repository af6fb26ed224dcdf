/*
 * Connects a ShortcutsManager to a lifecycle: ON_CREATE calls its onCreate and hands over the
 * owner that raised the event.
 */
package com.solbetor.mobile.init.managers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ShortcutsManager_LifecycleAdapter implements GeneratedAdapter {
    final ShortcutsManager target;

    ShortcutsManager_LifecycleAdapter(ShortcutsManager target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only specific-event passes reach the manager; onAny passes return at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // The owner passed in is forwarded unchanged, and the logger, if any, must approve
            // "onCreate" first.
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                target.onCreate(owner);
            }
        }
    }
}
