/*
 * Calls a QrCodePresenter's no-argument onCreate when the LifecycleOwner reaches ON_CREATE and
 * ignores all other events. The owner itself is never used.
 */
package com.solbetor.mobile.parking.qrcode;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class QrCodePresenter_LifecycleAdapter implements GeneratedAdapter {
    final QrCodePresenter presenter;

    QrCodePresenter_LifecycleAdapter(QrCodePresenter presenter) {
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
            // With a logger present, the call happens only if approveCall accepts "onCreate" under
            // key 1. Without one it always happens.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.presenter.onCreate();
            }
        }
    }
}
