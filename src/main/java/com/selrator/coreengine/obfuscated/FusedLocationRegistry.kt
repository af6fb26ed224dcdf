/*
 * Shares one location stream from SensorProvider among any number of listeners. The first
 * successful registration starts updates, later ones only join the list, and an unregister that
 * leaves the list empty stops them. Registration requires location permission. Each batch from the
 * sensor goes to every listener in turn, and sensor errors go to ErrorReporter, with one error
 * code replaced by another.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.location.Location
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * <pre>
 * Fetches locations from the fused location provider
 * and sends them to the listeners registered for them.
</pre> *
 */
class FusedLocationRegistry
/**
 * Creates the registry.
 *
 * @param context Application context
 */
(private val context: Context) {
    // Copy-on-write, so the loop in onSensorUpdate walks a snapshot while listeners are added or
    // removed. Duplicates are allowed: a listener registered twice gets each batch twice and must
    // be unregistered twice.
    private var updateListeners: CopyOnWriteArrayList<FusedLocationUpdateListener> =
        CopyOnWriteArrayList()

    /**
     * Interface to receive updates from fused location provider.
     */
    interface FusedLocationUpdateListener {
        // Receives the whole batch from one sensor update, not one location at a time.
        fun onLocationUpdate(locationList: List<Location>)
    }

    private val sensorListener: ISensorListener<List<Location>> =
        object : ISensorListener<List<Location>> {
            override fun onSensorUpdate(sensorData: List<Location>) {
                if (!updateListeners.isEmpty()) {
                    for (aListener in updateListeners) {
                        aListener.onLocationUpdate(sensorData)
                    }
                }
            }

            override fun onSensorError(sensorError: SensorError) {
                Logger.info(
                    TAG,
                    "onSensorError",
                    sensorError.errorCode.toString()
                )
                // This code is reported as 70001 with the description cast to String?, so a
                // missing description stays null; every other code keeps its own value and uses
                // toString, so a missing description becomes the text "null".
                if (220100 == sensorError.errorCode) {
                    ErrorReporter.getInstance()
                        .report(
                            CoreEngineError(
                                70001,
                                sensorError.additionalInfo["LocalizedDescription"] as String?
                            )
                        )
                } else {
                    ErrorReporter.getInstance().report(
                        CoreEngineError(
                            sensorError.errorCode,
                            sensorError.additionalInfo["LocalizedDescription"].toString()
                        )
                    )
                }
            }
        }

    /**
     * Starts Fused location API instance to start listening for location updates
     */
    private fun startFusedLocationFetch() {
        // Without permission this returns silently, with no log and no updates.
        if (AppFileUtils.isLocationPermissionGranted()) {
            val sensorProvider =
                SensorProvider.getInstance(context)
            if (null != sensorProvider) {
                sensorProvider.startLocationUpdates(
                    sensorListener,
                    1000L,
                    100
                )
            } else {
                Logger.info(
                    TAG,
                    "startFusedLocationFetch",
                    "Sensor Provider instance is NULL"
                )
            }
        }
    }

    /**
     * Stops Fused location API instance to stop listening for location updates
     */
    private fun stopFusedLocationFetch() {
        // Unlike start, this checks no permission and always asks the provider to stop.
        val sensorProvider =
            SensorProvider.getInstance(context)
        if (null != sensorProvider) {
            sensorProvider.stopLocationUpdates()
        } else {
            Logger.info(
                TAG,
                "stopFusedLocationFetch",
                "Sensor Provider instance is NULL"
            )
        }
    }

    /**
     * Object client uses to receive updates
     *
     * @param updateListener Listener object
     */
    fun registerForFusedLocationUpdates(updateListener: FusedLocationUpdateListener) {
        // Without permission the listener is not added at all, so it will never receive updates
        // even after permission is later granted, unless it registers again.
        if (AppFileUtils.isLocationPermissionGranted()) {
            updateListeners.add(updateListener)
            // Only the change from zero to one listener starts the fetch, e.g. a second listener
            // makes the size 2 and returns here. If the first start found no provider, later
            // registrations do not retry until the list empties.
            if (updateListeners.size != 1) {
                return
            }
            startFusedLocationFetch()
            Logger.info(
                TAG,
                "registerForFusedLocationUpdates",
                "Registered for fused location updates"
            )
        } else {
            Logger.info(
                TAG,
                "registerForFusedLocationUpdates",
                "Location permission is missing"
            )
        }
    }

    /**
     * Object No more updates required
     *
     * @param aundateListener Listener object
     */
    fun unregisterForFusedLocationUpdates(aundateListener: FusedLocationUpdateListener) {
        // Removing a listener that was never added changes nothing, yet if the list is empty the
        // fetch is still stopped again.
        updateListeners.remove(aundateListener)
        if (updateListeners.size == 0) {
            stopFusedLocationFetch()
            Logger.info(
                TAG,
                "unRegisterForFusedLocationUpdates",
                "Unregistered from fused location updates"
            )
        }
    }

    companion object {
        private const val TAG = "FLDM"
    }
}
