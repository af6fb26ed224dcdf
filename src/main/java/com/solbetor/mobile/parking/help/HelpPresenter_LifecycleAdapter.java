/*
 * Calls a HelpPresenter's no-argument onCreate when the LifecycleOwner reports ON_CREATE. There is
 * no destroy branch, so every other event returns early.
 */
package com.solbetor.mobile.parking.help;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HelpPresenter_LifecycleAdapter implements GeneratedAdapter {
    final HelpPresenter presenter;

    HelpPresenter_LifecycleAdapter(HelpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (!onAny) {
            if (event != Lifecycle.Event.ON_CREATE) {
                return;
            }
            // When a logger is present it must approve "onCreate" with key 1. A second approval of
            // the same pair skips the call.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.presenter.onCreate();
            }
        }
    }
}
