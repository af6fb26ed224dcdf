/*
 * The station-info presenter adds itself as an observer in its constructor. This adapter turns
 * ON_CREATE into its onCreate, where brand ids and versions are resolved and single or dual
 * branding is shown.
 */
package com.solbetor.mobile.station.ui.experience.stationinfo;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationExperienceStationInfoPresenter_LifecycleAdapter implements GeneratedAdapter {
    final StationExperienceStationInfoPresenter presenter;

    StationExperienceStationInfoPresenter_LifecycleAdapter(StationExperienceStationInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Only the specific-event pass is handled.
        if (onAny) {
            return;
        }
        if (event ==  Lifecycle.Event.ON_CREATE) {
            // A null logger lets onCreate run unconditionally.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            return;
        }
    }
}
