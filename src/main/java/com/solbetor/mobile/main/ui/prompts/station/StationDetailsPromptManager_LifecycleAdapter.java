/*
 * Forwards three lifecycle events to a StationDetailsPromptManager: ON_CREATE to create, ON_START
 * to start and ON_DESTROY to destroy. ON_RESUME, ON_PAUSE and the rest run nothing.
 */
package com.solbetor.mobile.main.ui.prompts.station;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationDetailsPromptManager_LifecycleAdapter implements GeneratedAdapter {
    final StationDetailsPromptManager manager;

    StationDetailsPromptManager_LifecycleAdapter(StationDetailsPromptManager stationDetailsPromptManager) {
        this.manager = stationDetailsPromptManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // With no logger, the matching call runs. With one, it runs only if the logger approves
        // its name with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        // Each event matches at most one branch, so create, start and destroy each come from their
        // own event dispatch.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("create", 1)) {
                this.manager.create();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.manager.start();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                this.manager.destroy();
            }
        }
    }
}
