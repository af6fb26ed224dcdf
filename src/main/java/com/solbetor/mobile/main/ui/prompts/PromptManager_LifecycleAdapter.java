/*
 * Forwards ON_CREATE to PromptManager.onCreate and ON_DESTROY to PromptManager.onDestroy. Other
 * events, and any dispatch flagged as skipped, run nothing.
 */
package com.solbetor.mobile.main.ui.prompts;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PromptManager_LifecycleAdapter implements GeneratedAdapter {
    final PromptManager manager;

    PromptManager_LifecycleAdapter(PromptManager promptManager) {
        this.manager = promptManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // A missing logger lets both calls through. A present one must approve each call by name
        // with shape number 1 before it runs.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        // Create and destroy are exclusive branches, so one event triggers at most one call.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.manager.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.manager.onDestroy();
            }
        }
    }
}
