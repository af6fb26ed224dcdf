package unnamed

/** Geofence tracking follows the battery: held off while it is low or power saving is on, resumed when okay. */
object GeofencesBatteryManager {
    @Volatile var isBatteryLow = false
        private set

    val isTrackingAllowed: Boolean get() = !isBatteryLow

    @JvmStatic fun batteryLow() { isBatteryLow = true }

    @JvmStatic fun batteryOkay() { isBatteryLow = false }
}
