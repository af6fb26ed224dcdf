package com.solbetor.mobile.trips.utils

/**
 * Whether trip detection runs: started by the safe-driving opt-in, held off while the battery is low or power
 * saving is on (TripsBatteryReceiver), resumed when it is okay again.
 */
object BatteryStateHandler {
    @Volatile var isStarted = false
        private set
    @Volatile var isBatteryLow = false
        private set

    val isRunning: Boolean get() = isStarted && !isBatteryLow

    fun start() { isStarted = true }

    fun stop() { isStarted = false }

    fun onBatteryLow() { isBatteryLow = true }

    fun onBatteryOkay() { isBatteryLow = false }
}
