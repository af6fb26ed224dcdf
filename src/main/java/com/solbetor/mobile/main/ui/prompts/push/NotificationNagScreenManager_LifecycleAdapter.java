/*
 * Forwards ON_CREATE to NotificationNagScreenManager.create and ignores every other lifecycle
 * event.
 */
package com.solbetor.mobile.main.ui.prompts.push;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NotificationNagScreenManager_LifecycleAdapter implements GeneratedAdapter {
    final NotificationNagScreenManager manager;

    NotificationNagScreenManager_LifecycleAdapter(NotificationNagScreenManager notificationNagScreenManager) {
        this.manager = notificationNagScreenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // With no logger, create runs directly. With one, it runs only after approveCall accepts
        // the name create with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // When skipped is true, the method returns before looking at the event.
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("create", 1)) {
                this.manager.create();
            }
        }
    }
}
