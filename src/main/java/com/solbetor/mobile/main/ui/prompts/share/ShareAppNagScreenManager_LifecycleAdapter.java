/*
 * Forwards ON_CREATE to ShareAppNagScreenManager.create. Every other lifecycle event passes
 * through without effect.
 */
package com.solbetor.mobile.main.ui.prompts.share;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ShareAppNagScreenManager_LifecycleAdapter implements GeneratedAdapter {
    final ShareAppNagScreenManager manager;

    ShareAppNagScreenManager_LifecycleAdapter(ShareAppNagScreenManager shareAppNagScreenManager) {
        this.manager = shareAppNagScreenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // If logger is null, create runs whenever ON_CREATE arrives. A non-null logger must first
        // approve the name create with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // A skipped dispatch ends here, before any call.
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
