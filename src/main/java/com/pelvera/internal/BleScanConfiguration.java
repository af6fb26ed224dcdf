package com.pelvera.internal;

/**
 * How long a scan cycle scans and pauses, when the app sets it.
 */
class BleScanConfiguration {
    public int scanDurationMilliseconds;
    public int betweenScanDurationMilliseconds;
}
