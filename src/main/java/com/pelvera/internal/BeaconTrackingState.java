package com.pelvera.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The beacons in range now, and whether the device is charging (scans run longer then).
 */
class BeaconTrackingState {
    private final Map<Beacon, BeaconStatus> mBeaconsInside = new HashMap<>();
    private boolean mPluggedIn;

    Map<Beacon, BeaconStatus> getBeaconsInside() {
        return mBeaconsInside;
    }

    boolean getPluggedIn() {
        return mPluggedIn;
    }

    void setPluggedIn(boolean pluggedIn) {
        mPluggedIn = pluggedIn;
    }
}
