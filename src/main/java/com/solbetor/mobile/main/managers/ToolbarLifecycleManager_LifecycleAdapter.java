/*
 * Drives a ToolbarLifecycleManager from a lifecycle: ON_CREATE calls onCreate, ON_RESUME calls
 * onResume and ON_DESTROY calls destroy, while other events such as ON_START and ON_PAUSE do
 * nothing.
 */
package com.solbetor.mobile.main.managers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ToolbarLifecycleManager_LifecycleAdapter implements GeneratedAdapter {
    final ToolbarLifecycleManager target;

    ToolbarLifecycleManager_LifecycleAdapter(ToolbarLifecycleManager target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny passes are ignored because every handled method is tied to one event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                target.onCreate();
            }
        } else     if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
        } else     if (event == Lifecycle.Event.ON_DESTROY) {
            // The destroy branch calls a method named destroy, and the logger is asked to approve
            // under that same name, not "onDestroy".
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                target.destroy();
            }
        }
    }
}
