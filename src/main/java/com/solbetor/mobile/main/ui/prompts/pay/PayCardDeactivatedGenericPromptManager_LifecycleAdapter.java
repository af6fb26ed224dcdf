/*
 * Forwards ON_CREATE from the lifecycle library to PayCardDeactivatedGenericPromptManager.create
 * and ignores every other event.
 */
package com.solbetor.mobile.main.ui.prompts.pay;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PayCardDeactivatedGenericPromptManager_LifecycleAdapter implements GeneratedAdapter {
    final PayCardDeactivatedGenericPromptManager mReceiver;

    PayCardDeactivatedGenericPromptManager_LifecycleAdapter(PayCardDeactivatedGenericPromptManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped, so create runs only on the pass for the specific event.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // A supplied logger can refuse a repeated "create" call within one dispatch; with no
            // logger, create always runs.
            if (!hasLogger || logger.approveCall("create", 1)) {
                this.mReceiver.create();
            }

            return;
        }
    }
}
