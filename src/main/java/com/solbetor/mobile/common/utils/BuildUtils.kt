package com.solbetor.mobile.common.utils

import android.os.Build

/** What the device's Android version allows. */
object BuildUtils {
    /** Android 8 (O) or later: notification channels. */
    @JvmStatic fun isOreoOrAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Android 10 (Q) or later: background location and activity recognition are permissions of their own. */
    @JvmStatic fun isAtLeastAndroidQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The device has a camera to scan with. */
    @Suppress("DEPRECATION")
    @JvmStatic fun isDeviceSupported() = android.hardware.Camera.getNumberOfCameras() > 0
}
