package com.solbetor.mobile.trips.home.view

/**
 * The step each row of the drives permission view ([com.solbetor.drives.permission.DrivesPermissionView]) is at
 * (written from the view): not asked yet (Request: the first-request button), asked and not given
 * (Rationale: the view to ask again), given (Settings: the row's text that it is on), and for motion, refused for
 * good (Denied: the view that opens the app's settings).
 */
sealed class LocationPermissionStep

object LocationRequest : LocationPermissionStep()

object LocationRationale : LocationPermissionStep()

object LocationSettings : LocationPermissionStep()

sealed class MotionPermissionStep

object MotionRequest : MotionPermissionStep()

object MotionRationale : MotionPermissionStep()

object MotionSettings : MotionPermissionStep()

object MotionDenied : MotionPermissionStep()

sealed class BatteryPermissionStep

object BatteryRequest : BatteryPermissionStep()

object BatteryRationale : BatteryPermissionStep()

object BatterySettings : BatteryPermissionStep()
