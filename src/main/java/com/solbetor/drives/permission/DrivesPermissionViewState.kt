/*
 * Holds the drive permission rows for location, motion and battery, each pairing a step with
 * whether the member just refused it; allGranted reads only the steps.
 */
package com.solbetor.drives.permission

import com.solbetor.mobile.trips.home.view.BatteryPermissionStep
import com.solbetor.mobile.trips.home.view.LocationPermissionStep
import com.solbetor.mobile.trips.home.view.MotionPermissionStep

/** What [DrivesPermissionView] shows: each row's step, and whether the member just refused it. */
data class DrivesPermissionViewState(
    val location: Row<LocationPermissionStep>,
    val motion: Row<MotionPermissionStep>,
    val battery: Row<BatteryPermissionStep>
) {
    data class Row<T>(val type: T, val isDenied: Boolean)

    /**
     * True only when all three rows are at their Settings step, such as LocationSettings; any
     * other step in any row makes it false, whatever isDenied says.
     */
    val allGranted
        get() = location.type == com.solbetor.mobile.trips.home.view.LocationSettings &&
            motion.type == com.solbetor.mobile.trips.home.view.MotionSettings &&
            battery.type == com.solbetor.mobile.trips.home.view.BatterySettings
}
