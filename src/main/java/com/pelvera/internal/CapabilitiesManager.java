/*
 * Static device-feature checks: hasBLE asks the package manager whether the hardware supports
 * Bluetooth Low Energy.
 */
package com.pelvera.internal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device can do.
 */
class CapabilitiesManager {
    private CapabilitiesManager() {
    }

    static boolean hasBLE(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
