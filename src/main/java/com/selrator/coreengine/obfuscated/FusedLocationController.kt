package com.selrator.coreengine.obfuscated

import android.content.Context
import android.location.Location
import com.selrator.sensor.listener.ISensorListener
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class FusedLocationController
/**
 * Instantiates fused location controller with Fused location fetcher
 * and its callback.
 *
 * @param context Application context
 */
constructor(
    private val context: Context, intervalMs: Long,
    val sensorListener: ISensorListener<List<Location>>
) {
    private val locationClient: FusedLocationFetcher
    // Forwards each batch of locations unchanged to sensorListener. The same callback instance is
    // passed to stop(), so the fetcher can unregister exactly what it registered.
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            sensorListener.onSensorUpdate(locationResult.locations)
        }
    }

    /**
     * Instantiates fused location controller with Fused location fetcher
     * and its callback.
     *
     * @param context    Application context
     * @param intervalMs Time interval for location updates
     */
    init {
        // The property initializers run before init, so locationCallback is already set when it is
        // handed to the fetcher.
        locationClient = FusedLocationFetcher(context, intervalMs, locationCallback)
    }

    /**
     * Connects fused location API.
     */
    fun connect() {
        // Without location permission, start() is never called and only an error is logged.
        if (AppFileUtils.isLocationPermissionGranted()) {
            Logger.info(TAG, "connectFusedLocationProvider")
            locationClient.start()
        } else Logger.error(
            true,
            TAG,
            "connectFusedLocationProvider",
            "Location permission missing"
        )
    }

    /**
     * Disconnects fused location API.
     */
    fun disconnect() {
        Logger.info(TAG, "disconnectFusedLocationProvider")
        locationClient.stop(locationCallback)
    }

    companion object {
        private const val TAG: String = "FLCM"
    }
}
