/*
 * Forwards only ON_CREATE to a ParkingIntroductionPresenter, passing the LifecycleOwner to its
 * onCreate. Destroy and the other events are not relayed.
 */
package com.solbetor.mobile.parking.introduction;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ParkingIntroductionPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ParkingIntroductionPresenter presenter;

    ParkingIntroductionPresenter_LifecycleAdapter(ParkingIntroductionPresenter presenter) {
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
            // Any event other than ON_CREATE, including ON_DESTROY, leaves here with no call.
            if (event != Lifecycle.Event.ON_CREATE) {
                return;
            }
            // Skipped only when a logger exists and refuses the name and key.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.presenter.onCreate(owner);
            }
        }
    }
}
