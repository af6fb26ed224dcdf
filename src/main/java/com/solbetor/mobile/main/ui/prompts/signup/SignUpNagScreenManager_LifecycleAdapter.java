/*
 * Forwards ON_CREATE to SignUpNagScreenManager.create and does nothing for other events.
 */
package com.solbetor.mobile.main.ui.prompts.signup;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SignUpNagScreenManager_LifecycleAdapter implements GeneratedAdapter {
    final SignUpNagScreenManager manager;

    SignUpNagScreenManager_LifecycleAdapter(SignUpNagScreenManager signUpNagScreenManager) {
        this.manager = signUpNagScreenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // hasLogger is false only for a null logger, and in that case the call needs no approval.
        // Otherwise approveCall must accept create with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // Dispatches marked skipped return before any call is made.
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
