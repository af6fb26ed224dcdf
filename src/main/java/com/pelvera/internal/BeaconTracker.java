/*
 * Turns beacon sightings into enter and exit events. The cycler it starts reports each sighting
 * and each scan end, and a map in the tracking state records when each in-range beacon was last
 * seen. The listener hears about a beacon once when it is first seen, and once more when it is
 * dropped for being unseen too long.
 */
package com.pelvera.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Tells when a beacon comes into range and when it has not been seen for a while.
 */
class BeaconTracker {
    /** A beacon unseen this long is out of range. */
    static final long EXIT_AFTER_MILLISECONDS = 15000;

    interface Listener {
        void enteredBeacon(Beacon beacon, BeaconTelemetry telemetry);

        void exitedBeacon(Beacon beacon, BeaconTelemetry telemetry);
    }

    private final Context mContext;
    private final Listener mListener;
    private final BeaconTrackingState mState = new BeaconTrackingState();
    private BleScanCycler mCycler;

    BeaconTracker(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    void start(UUID proximityUUID) {
        // Registering a null receiver only returns the last sticky battery broadcast, which gives
        // the current charging state without listening for changes; it is stored before the cycler
        // starts.
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mState.setPluggedIn(battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
        mCycler = new LollipopBleScanCycler(mContext, proximityUUID, mState, new Callbacks() {
            @Override
            public void beaconDetected(Beacon beacon, BeaconTelemetry telemetry) {
                long now = System.currentTimeMillis();
                BeaconStatus status = mState.getBeaconsInside().get(beacon);
                // A beacon not in the map is new, so it is added and reported as entered. Later
                // sightings only move its last-seen time.
                if (status == null) {
                    mState.getBeaconsInside().put(beacon, new BeaconStatus(now));
                    mListener.enteredBeacon(beacon, telemetry);
                } else {
                    status.seen(now);
                }
            }

            @Override
            public void scanCycleEnded() {
                long now = System.currentTimeMillis();
                for (Iterator<Map.Entry<Beacon, BeaconStatus>> it = mState.getBeaconsInside().entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Beacon, BeaconStatus> inside = it.next();
                    // Exits are checked only when a scan ends, and only after more than 15000 ms
                    // unseen. Last seen at 10000 and checked at 26000 gives 16000 and an exit;
                    // checked at 25000 gives exactly 15000 and the beacon stays.
                    if (now - inside.getValue().getLastSeenAt() > EXIT_AFTER_MILLISECONDS) {
                        // Removing through the iterator lets entries leave the map during the loop
                        // without a ConcurrentModificationException.
                        it.remove();
                        mListener.exitedBeacon(inside.getKey(), null);
                    }
                }
            }
        });
        mCycler.start();
    }

    void stop() {
        // Before start there is no cycler and this does nothing. The map of beacons inside is kept
        // either way.
        if (mCycler != null) {
            mCycler.stop();
        }
    }
}
