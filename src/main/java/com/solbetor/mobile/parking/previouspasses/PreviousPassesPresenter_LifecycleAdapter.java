/*
 * Passes ON_CREATE to a PreviousPassesPresenter's onCreate along with the LifecycleOwner. No other
 * event reaches the presenter.
 */
package com.solbetor.mobile.parking.previouspasses;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PreviousPassesPresenter_LifecycleAdapter implements GeneratedAdapter {
    final PreviousPassesPresenter presenter;

    PreviousPassesPresenter_LifecycleAdapter(PreviousPassesPresenter presenter) {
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
            // ON_DESTROY and every other event return here without a call.
            if (event != Lifecycle.Event.ON_CREATE) {
                return;
            }
            // Uses key 2 with "onCreate". The logger approves a name and key pair only once, so a
            // repeat is skipped.
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                this.presenter.onCreate(owner);
            }
        }
    }
}
