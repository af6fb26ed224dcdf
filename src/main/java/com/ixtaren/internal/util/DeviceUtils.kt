package com.ixtaren.internal.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build

/**
 * Utility functions for obtaining information about the physical device and its state.
 */
object DeviceUtils {
    /**
     * Returns the current battery level as a percentage (0–100).
     *
     * @param context Application context.
     * @return Current battery level in percent, or -1 if unavailable.
     */
    @JvmStatic
    fun getCurrentBatteryLevel(context: Context): Int {
        // A null receiver registers nothing and returns the last sticky battery broadcast, or null
        // if there is none.
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (batteryIntent != null) {
            val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            // If either extra is missing it stays -1 and the method falls through to return -1.
            // For example, level 45 with scale 50 gives 90.
            if (level >= 0 && scale >= 0) {
                return level * 100 / scale
            }
        }

        return -1
    }

    /**
     * Returns the current display resolution of the device.
     *
     * @param context Application context.
     * @return [Point] representing screen width (x) and height (y).
     */
    @JvmStatic
    fun getDisplayResolution(context: Context): Point {
        // Width and height follow the current orientation, so they swap when the device rotates.
        val metrics = context.resources.displayMetrics

        val width = metrics.widthPixels
        val height = metrics.heightPixels
        return Point(width, height)
    }

    /**
     * @return True if the device is running Android M (API 23) or above.
     */
    @JvmStatic
    fun hasMarshmallowAndAbove() = true

    /**
     * @return True if the device is running Android L (API 21) or above.
     */
    @JvmStatic
    fun hasLollipopAndAbove() = true

    /**
     * @return True if the device is running Android JB-MR1 (API 17) or above.
     */
    @JvmStatic
    fun hasJellybeanMr1AndAbove() = true

    /**
     * @return True if the device is running Android JB (API 16) or above.
     */
    @JvmStatic
    fun hasJellybeanAndAbove() = true

    /**
     * @return True if the device is running Android Q (API 29) or above.
     */
    @JvmStatic
    fun hasAndroidQAndAbove() : Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * @return True if the device is running Android S (API 31) or above.
     */
    @JvmStatic
    fun hasAndroidSAndAbove() : Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    /**
     * Determines whether the device is plugged into power.
     *
     * @param context Application context.
     * @return True if plugged into AC, USB, or wireless charging.
     */
    @JvmStatic
    fun isDevicePluggedIn(context: Context): Boolean {
        val batteryIntent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (batteryIntent == null) {
            return false
        }
        // EXTRA_PLUGGED is 0 on battery and a positive flag for AC, USB or wireless. A missing
        // extra gives -1, which is read as not plugged in.
        val chargePlug: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        return chargePlug > 0
    }

    /**
     * Detects if the app is running on an emulator.
     *
     * True if running on an emulator.
     */
    @JvmStatic
    val isEmulator: Boolean
        get() {
            return try {
                // && binds tighter than ||, so the generic check needs both brand and device to
                // start with "generic".
                Build.HARDWARE.contains("vbox86")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                        || "google_sdk" == Build.PRODUCT
            } catch (ex: Exception) {
                // Any failure while reading build fields is reported as not an emulator.
                false
            }
        }
}
