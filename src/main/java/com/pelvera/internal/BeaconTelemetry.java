package com.pelvera.internal;

/**
 * What a beacon tells about itself beside its id, where it does.
 */
class BeaconTelemetry {
    public Integer batteryLevel;
    public Double temperature;
}
