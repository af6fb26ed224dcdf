/*
 * Reacts to a single lifecycle event: ON_DESTROY from the LifecycleOwner calls
 * AmenitiesSectionView.onDestroy, and every other event, including ON_CREATE, is ignored.
 */
package com.solbetor.mobile.station.ui.details.station.amenities;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AmenitiesSectionView_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    /**
     * Despite its name, this field holds the AmenitiesSectionView given to the constructor.
     */
    final AmenitiesSectionView presenter;

    AmenitiesSectionView_LifecycleAdapter(AmenitiesSectionView view) {
        this.presenter = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        if (onAny)
            return;
        // Only a destroy event gets past this check, and then only when there is no logger or the
        // logger approves.
        if (event == Lifecycle.Event.ON_DESTROY)
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
    }
}
