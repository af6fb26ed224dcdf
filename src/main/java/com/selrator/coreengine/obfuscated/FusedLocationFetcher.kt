package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Requests updates at one fixed interval and high accuracy, set when the object is built.
 */
class FusedLocationFetcher(
  private val context: Context,
  private val intervalMs: Long,
  private var locationCallback: LocationCallback
) {

  private var fusedLocationClient: FusedLocationProviderClient =
    LocationServices.getFusedLocationProviderClient(context)

  private fun createRequest(interval: Long): LocationRequest {
    return LocationRequest.Builder(
      Priority.PRIORITY_HIGH_ACCURACY, interval
    ).build()
  }

  /**
   * This method starts fetching location updates from the Fused location provider
   * and delivers them to the location callback
   */
  fun start() {
    // Updates are delivered on the main looper, so locationCallback runs on the main thread and
    // must return quickly.
    fusedLocationClient.requestLocationUpdates(
      createRequest(intervalMs),
      locationCallback,
      Looper.getMainLooper()
    )
    Logger.info(FD, "startFetchingFusedLocation", "Started Fused location provider")
  }

  /**
   * This method stop only Fused location provider fetching
   * @param clientLocationListener listener which was receiving the location updates
   */
  fun stop(clientLocationListener: LocationCallback) {
    // Only updates requested with this exact callback are removed. start() requested them with the
    // constructor's locationCallback.
    fusedLocationClient.removeLocationUpdates(clientLocationListener)
    Logger.info(FD, "stopFetchingFusedLocation", "Stopped Fused location provider")
  }

  companion object FusedLocationCompanion {
    const val FD = "FLP"
  }
}
