/*
 * Relays an Exception from the trip detail with events query to the wrapped listener's onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsWithEventsFailureListener(
    private val listener: ArityApp.QueryListener<TripDetail>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
