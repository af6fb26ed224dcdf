/*
 * Fetches one location fix from the fused location provider on a dedicated HandlerThread and hands
 * it back to a background caller. fetchSingleLocation builds a single-update low-power request and
 * registers a FutureLocationCallback from LocationFetcher on that thread's looper. It then reads
 * the outcome from the LocationFuture that the callback completes. Cancel and failure listeners on
 * the request task cancel that future. A finally block unregisters the callback and quits the
 * thread, so each call creates and tears down its own thread.
 */
package app.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.os.HandlerThread
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.LocationPriority
import com.ixtaren.internal.pilgrim.g0_2
import com.ixtaren.pilgrim.LogLevel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import app.pilgrim.logging.ConnectivityMonitor
import app.tasks.await
import app.util.LocationFuture
import app.util.LocationPermissions

class FusedLocationFetcher(
  applicationContext: Context,
  config: g0_2?,
  val logger: ConnectivityMonitor
) : LocationFetcher() {

  /**
   * Created once per fetcher from the application context and reused for every request and
   * removal.
   */
  private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)

  override fun fetchSingleLocation(
    context: Context
  ): FoursquareLocation? {
    val priority = LocationPriority.LOW_POWER
    // The main-thread check runs before the permission check, so a call on the main thread fails
    // even when permission is granted.
    if (LocationPermissions.isOnMainThread()) {
      throw IllegalStateException("Cannot request location on the main thread")
    }
    val locationRequest = LocationRequest.create()
      .setNumUpdates(1)
      .setPriority(priority.systemValue)
    val future = LocationFuture<Result<FoursquareLocation>>()
    if (!LocationPermissions.hasPermission(context, ACCESS_FINE_LOCATION)) {
      throw IllegalStateException("The app does not have location permission")
    }
    // Only set once updates were requested, so cleanup skips removal otherwise
    var callback: FutureLocationCallback? = null
    // A new thread is started for each call, and its looper is passed to requestLocationUpdates so
    // the callback methods run on it.
    with(HandlerThread("FusedLocationProvider - location handler thread")) {
      start()
      try {
        callback = FutureLocationCallback(future)
        fusedClient.requestLocationUpdates(locationRequest, callback!!, looper)
          .addOnCanceledListener {
            logger.logDebug(LogLevel.DEBUG, "Cancelled fetching single location")
            future.cancel(true)
          }
          .addOnFailureListener { ex ->
            logger.logError(LogLevel.ERROR, "Exception fetching single location", ex)
            future.cancel(true);
          }.await()
        val result = future.result
        if (!result.isOk || result.result == null) {
          return null
        }
        return result.result?.getOrNull()
      } finally {
        // Removal runs whenever the callback was built, including when the request call or its
        // await throws; quit() then stops the thread's looper.
        if (callback != null) {
          fusedClient.removeLocationUpdates(callback!!).await()
        }
        quit()
      }
    }
  }
}
