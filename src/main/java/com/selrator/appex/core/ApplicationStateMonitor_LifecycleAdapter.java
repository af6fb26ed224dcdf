/*
 * Forwards lifecycle events to an ApplicationStateMonitor. An ON_START event calls its foreground
 * handler and an ON_STOP event calls its background handler. All other events, and the catch-all
 * onAny pass, do nothing.
 */
package com.selrator.appex.core;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationStateMonitor_LifecycleAdapter implements GeneratedAdapter {
    public final ApplicationStateMonitor monitor;

    public ApplicationStateMonitor_LifecycleAdapter(ApplicationStateMonitor applicationStateMonitor) {
        this.monitor = applicationStateMonitor;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Returning on the onAny pass means each handler runs only on its own event's pass and
        // never again on the catch-all pass.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied it decides whether the call goes ahead, and the handler is
            // skipped if it declines; with no logger the handler always runs.
            if (!hasLogger || logger.approveCall("onApplicationEntersForeground$sdk_core_release", 1)) {
                monitor.onApplicationEntersForeground$sdk_core_release();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onApplicationEntersBackground$sdk_core_release", 1)) {
                monitor.onApplicationEntersBackground$sdk_core_release();
            }
        }
    }
}
