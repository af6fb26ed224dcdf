/*
 * Relays an Exception from a geopoint trail query to onFailure on a TripGeopointDetail listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

internal class FetchTripGeopointTrailsFailureListener(
    private val listener: ArityApp.QueryListener<TripGeopointDetail>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
