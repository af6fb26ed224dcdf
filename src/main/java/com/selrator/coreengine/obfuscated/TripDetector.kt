package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager
import java.util.UUID

/**
 * Follows one trip recording (made by [TripRecorder.startDetection]): each fix adds to the trip's figures in
 * [TripData] and goes, with the fix before it, to the event listener. The trip ends automatically once the speed
 * has stayed below [CoreEngineManager.STOP_SPEED_MPH] for the remote configuration's inactivity timeout (where the
 * vehicle stopped), or once the sensors' clock (accelerometer, gyroscope, pressure: the fixes' elapsed-realtime clock)
 * has run its location duration past the last fix without a new one (GPS signal lost, where the last fix was): both
 * `automotiveTripStop` limits, read through [AutomotiveTripStopLimits] at each check.
 */
class TripDetector {
    private val state = TripData()
    private var callback: DetectionCallback? = null
    private var statusListener: TripStatusListener? = null
    private var eventListener: TripEventListener? = null
    private var lastFixSensorMs = 0L
    private var gpsLostAfterMs = 0L

    private val listener = object : TripDataListener {
        override fun onLocationUpdate(point: LocationEx) = onFix(point)
        override fun onAccelerometerUpdate(event: AccelerometerEvent) = onSensorTime(event.timestamp)
        override fun onGyroscopeUpdate(event: GyroscopeEvent) = onSensorTime(event.timestamp)
        override fun onEnvironmentUpdate(event: EnvironmentEvent) = onSensorTime(event.sensorTime / 1_000_000L)
    }

    /** The trip's id: the one asked for, or a new one when none is given. */
    fun createTripId(tripId: String?): String {
        state.tripId = if (tripId.isNullOrEmpty()) UUID.randomUUID().toString() else tripId
        return state.tripId
    }

    fun setMode(mode: Int) {
        state.detectionMode = mode
    }

    fun getTripDataListener(): TripDataListener = listener

    fun getState(): TripData = state

    fun setCallback(callback: DetectionCallback?) {
        this.callback = callback
    }

    fun setStatusListener(listener: TripStatusListener?) {
        statusListener = listener
    }

    fun setEventListener(listener: TripEventListener?) {
        eventListener = listener
    }

    private fun onFix(point: LocationEx) {
        if (state.ended) return
        val previous = state.lastPoint
        val mph = point.speed * CoreEngineManager.MPS_TO_MPH
        if (previous == null) {
            state.startTime = point.timestamp
            state.lastMoving = point
        } else {
            val miles = previous.location.distanceTo(point.location) / CoreEngineManager.METERS_PER_MILE
            state.distance += miles
            if (mph > CoreEngineManager.SPEED_LIMIT_MPH) state.speedingDistance += miles
            if (mph < IDLE_SPEED_MPH) state.idleTime += (point.timestamp - previous.timestamp) / 1000.0
            state.maximumSpeed = maxOf(state.maximumSpeed, mph)
        }
        state.lastPoint = point
        state.endTime = point.timestamp
        if (mph >= CoreEngineManager.STOP_SPEED_MPH) state.lastMoving = point
        if (point.location.elapsedRealtimeNanos > 0) {
            lastFixSensorMs = point.location.elapsedRealtimeNanos / 1_000_000L
            gpsLostAfterMs = AutomotiveTripStopLimits.locationDurationSeconds * 1000L
        }
        if (previous != null) eventListener?.processTripEvents(listOf(previous, point))
        val stoppedSince = state.lastMoving?.timestamp ?: point.timestamp
        if (mph < CoreEngineManager.STOP_SPEED_MPH && point.timestamp - stoppedSince >= AutomotiveTripStopLimits.inactivityTimeout * 1000L) {
            end(state.lastMoving ?: point, CoreEngineManager.REASON_AUTOMATIC_TRIP_END)
        }
    }

    private fun onSensorTime(sensorMs: Long) {
        if (state.ended || lastFixSensorMs <= 0 || sensorMs - lastFixSensorMs < gpsLostAfterMs) return
        state.lastPoint?.let { end(it, CoreEngineManager.REASON_GPS_SIGNAL_LOST_FOR_LONG_TIME) }
    }

    private fun end(location: LocationEx, reason: Int) {
        state.terminationId = CoreEngineManager.TERMINATION_AUTO
        state.terminationReason = reason
        state.endTime = location.timestamp
        statusListener?.onMessage("Trip ${state.tripId} ended (reason $reason)\n")
        callback?.onTripEnd(location)
    }

    private companion object {
        const val IDLE_SPEED_MPH = 1.0
    }
}
