package com.pelvera.internal;

/**
 * What a scan cycler reports: each beacon advertisement it sees, and the end of each scan.
 */
interface Callbacks {
    void beaconDetected(Beacon beacon, BeaconTelemetry telemetry);

    void scanCycleEnded();
}
