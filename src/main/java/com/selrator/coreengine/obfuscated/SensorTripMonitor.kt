/*
 * Fires timeout callbacks from the stream of motion samples rather than from a system timer.
 * registerCallback stores a (timeout, callback) pair and attaches one listener to
 * FusedLocationProvider when the list grows from empty to one entry. unregisterCallback removes
 * the pair and detaches the listener once the list is empty. Each handled sample is measured
 * against sensorStartTime, and every callback whose timeout has passed is called again on each
 * later handled sample until it is unregistered. callbackList is the lock for registration
 * changes, and each registration attempt resets the shared sensorStartTime.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import kotlin.Pair

internal open class SensorTripMonitor(private val context: Context) {
    /**
     * With -1000, the first sample with a timestamp above 0 passes the gate in onSensorUpdate.
     * unregisterCallback restores this value.
     */
    private var lastSampleTime = -1000L
    private var sensorStartTime: Long = 0
    private var sensorElapsedTime: Long = 0

    /**
     * Read once at construction. When it is false, registerCallback and unregisterCallback both
     * return false.
     */
    private val enabled = AppFileUtils.isSensorAvailable(context, 1, false)
    private val sensorListener =
        SensorCallbacks.SensorCallback { sample: MotionSample2 -> onSensorUpdate(sample) }

    private val callbackList = ArrayList<Pair<Long, TimerCallback>>()

    fun registerCallback(
        timerCallback: TimerCallback,
        timeOut: Long,
        startTime: Long,
    ): Boolean {
        synchronized(callbackList) {
            sensorStartTime = startTime

            val isAlreadyRegistered = containsCallback(timerCallback)
            // Zero timeouts and repeat registrations of an equal callback are rejected.
            val isValid = enabled && timeOut != 0L && !isAlreadyRegistered
            if (!isValid) {
                return false
            }

            callbackList.add(Pair(timeOut, timerCallback))
            // Only the first registration attaches the listener, and later ones share it.
            if (callbackList.size == 1) {
                val fusedLocationProvider = FusedLocationProvider.getInstance(context)
                fusedLocationProvider.registerListener(sensorListener, 1000000)
                if (timerCallback.toString().contains("TripAutoStopMonitor")) {
                    Logger.debug("SB_T", "registerNewAlarm", "TripAutoStopMonitor")
                }
            }
            return true
        }
    }

    fun unregisterCallback(timerCallback: TimerCallback): Boolean {
        synchronized(callbackList) {
            lastSampleTime = -1000L
            if (!enabled || callbackList.size == 0) {
                return false
            }

            var wasFound = false
            val iterator = callbackList.iterator()
            while (iterator.hasNext()) {
                // Removes only the first matching pair, using the same equals() comparison as
                // containsCallback.
                if (iterator.next().second == timerCallback) {
                    iterator.remove()
                    wasFound = true
                    break
                }
            }

            if (!wasFound) {
                return false
            }

            if (callbackList.size == 0) {
                val fusedLocationProvider = FusedLocationProvider.getInstance(context)
                fusedLocationProvider.unregisterListener(sensorListener)
                if (timerCallback.toString().contains("TripAutoStopMonitor")) {
                    Logger.debug("SB_T", "unregisterNewAlarm", "TripAutoStopMonitor")
                }
            }
            return true
        }
    }

    private fun onSensorUpdate(sample: MotionSample2) {
        try {
            val t = sample.timestamp
            // Only samples more than 1000 timestamp units after the last handled one count.
            // Example: with lastSampleTime 5000, a sample at 6000 is skipped and one at 6001 is
            // handled.
            val isTimeToUpdate = t > lastSampleTime + 1000L
            if (!isTimeToUpdate) {
                return
            }
            lastSampleTime = t
            sensorElapsedTime = t - sensorStartTime
            // Iterating over a copy lets a callback unregister itself inside onElapsed without
            // breaking the loop.
            val callbacks: ArrayList<Pair<Long, TimerCallback>> = ArrayList(callbackList)
            for ((timeout, callback) in callbacks) {
                // Example: with sensorStartTime 10000 and a timeout of 30000, the callback first
                // fires on a handled sample at 40000 or later.
                val shouldNotify = t - sensorStartTime >= timeout
                if (shouldNotify) {
                    Logger.info(
                        true,
                        "SB_T",
                        "sensorElapsedTime",
                        sensorElapsedTime.toString()
                    )
                    callback.onElapsed()
                }
            }
        } catch (e: Exception) {
            // An exception from any callback is logged and ends this sample's pass, so callbacks
            // later in the list wait for the next handled sample.
            Logger.error(true, "SB_T", "onSensorUpdate", " Exception = " + e.localizedMessage)
        }
    }

    private fun containsCallback(timerCallback: TimerCallback): Boolean {
        for (registered in callbackList) {
            if (timerCallback == registered.second) {
                return true
            }
        }
        return false
    }

    internal interface TimerCallback {
        // callback called when timer expires
        fun onElapsed()
    }

    companion object

}
