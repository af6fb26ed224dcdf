/*
 * Base class for location fetchers, with a callback that turns fused-provider updates and platform
 * LocationListener events into a completed LocationFuture of Result<FoursquareLocation>.
 */
package app.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import app.util.LocationFuture
import com.ixtaren.api.FoursquareLocation
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

abstract class LocationFetcher : LocationProvider {

  internal class FutureLocationCallback(private val future: LocationFuture<Result<FoursquareLocation>>) :

    LocationCallback(), LocationListener {
    /**
     * Completes with a failure only when location is reported unavailable; an available report
     * leaves the future untouched so a later location result can complete it.
     */
    override fun onLocationAvailability(availability: LocationAvailability) {
      if (!availability.isLocationAvailable) {
        future.complete(Result.failure(IllegalStateException("Could not get a location object, it is not available")))
      }
    }

    override fun onLocationChanged(location: Location) {
      future.complete(Result.success(FoursquareLocation(location)))
    }

    /**
     * A result with no last location still completes the future, as a failure, rather than leaving
     * it incomplete.
     */
    override fun onLocationResult(locationResult: LocationResult) {
      locationResult.lastLocation?.let {
        future.complete(Result.success(FoursquareLocation(it)))
      } ?: future.complete(Result.failure(IllegalStateException("Could not get a location object")))
    }

    /**
     * A disabled provider becomes a failure naming that provider; enabled and status events
     * complete nothing.
     */
    override fun onProviderDisabled(provider: String) {
      future.complete(Result.failure(IllegalStateException("Provider $provider is disabled")))
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }
  }

}
