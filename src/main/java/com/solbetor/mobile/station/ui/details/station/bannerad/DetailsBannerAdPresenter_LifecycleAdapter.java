/*
 * Connects DetailsBannerAdPresenter to a LifecycleOwner, passing the owner into onCreate,
 * onResume, onPause and onDestroy for the matching events. Resume and pause can alternate many
 * times between create and destroy, so the presenter sees each change, while ON_START and ON_STOP
 * are ignored.
 */
package com.solbetor.mobile.station.ui.details.station.bannerad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class DetailsBannerAdPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final DetailsBannerAdPresenter presenter;

    DetailsBannerAdPresenter_LifecycleAdapter(DetailsBannerAdPresenter presenter) {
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
        // An onAny call exits at once, since each handler below belongs to one event.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate(owner);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            // Runs each time the owner resumes, receiving that owner.
            if ((!hasLogger) || (logger.approveCall("onResume", 1)))
                this.presenter.onResume(owner);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Android dispatches ON_PAUSE before the owner stops, so each onResume is followed by
            // this call before onDestroy.
            if ((!hasLogger) || (logger.approveCall("onPause", 1)))
                this.presenter.onPause(owner);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy(owner);
        }
    }
}
