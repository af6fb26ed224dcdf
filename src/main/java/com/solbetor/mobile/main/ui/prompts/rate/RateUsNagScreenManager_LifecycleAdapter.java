/*
 * Forwards ON_CREATE to RateUsNagScreenManager.create and ON_DESTROY to its onDestroy. No other
 * event reaches the manager.
 */
package com.solbetor.mobile.main.ui.prompts.rate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RateUsNagScreenManager_LifecycleAdapter implements GeneratedAdapter {
    final RateUsNagScreenManager manager;

    RateUsNagScreenManager_LifecycleAdapter(RateUsNagScreenManager rateUsNagScreenManager) {
        this.manager = rateUsNagScreenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // A null logger means each matched call runs. Otherwise the logger must approve the method
        // name with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        // Only one of the two branches can match an event, so a dispatch makes at most one call.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("create", 1)) {
                this.manager.create();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.manager.onDestroy();
            }
        }
    }
}
