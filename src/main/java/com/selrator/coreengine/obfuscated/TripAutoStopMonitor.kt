package com.selrator.coreengine.obfuscated

import android.content.Context

/**
 * Ends a trip whose GPS fixes have stopped (a car park, a tunnel): each fix restarts the count
 * from its time on the sensor clock, and once the motion sensor's clock has run [timeoutMs] past
 * the last fix without a new one, [onTimeout] is called once.
 */
internal class TripAutoStopMonitor(
    context: Context,
    private val timeoutMs: Long,
    private val onTimeout: () -> Unit,
) : SensorTripMonitor.TimerCallback {
    private val monitor = SensorTripMonitor(context)

    /** A fix arrived at [sensorTimeMs] (its elapsed-realtime time in ms). */
    fun onFix(sensorTimeMs: Long) {
        // Registering again while registered only moves the shared start time to this fix.
        monitor.registerCallback(this, timeoutMs, sensorTimeMs)
    }

    fun stop() {
        monitor.unregisterCallback(this)
    }

    override fun onElapsed() {
        stop()
        onTimeout()
    }
}
