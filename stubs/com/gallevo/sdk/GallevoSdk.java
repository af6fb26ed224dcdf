// Stand-in for the driving-detection SDK's entry (a device/engine SDK no registry serves): initialize() starts
// nothing, so no drive is ever detected on this device.
package com.gallevo.sdk;

public final class GallevoSdk {
    private GallevoSdk() {
    }

    public static void initialize() {
    }
}
