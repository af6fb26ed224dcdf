/*
 * Binds EmergencySectionPresenter to a LifecycleOwner so its onCreate runs on ON_CREATE and its
 * onDestroy on ON_DESTROY; the owner and any other event are ignored.
 */
package com.solbetor.mobile.station.ui.details.station.emergency;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EmergencySectionPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final EmergencySectionPresenter presenter;

    EmergencySectionPresenter_LifecycleAdapter(EmergencySectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A non-null logger gates the calls below; null lets them run unconditionally.
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (onAny)
            return;
        // Only the two event constants below trigger a call; the else-if chain leaves the rest
        // untouched.
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}
