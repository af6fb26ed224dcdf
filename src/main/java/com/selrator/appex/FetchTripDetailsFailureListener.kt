/*
 * Passes an Exception from a trip detail query on to the wrapped listener's onFailure method.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsFailureListener(
    private val listener: ArityApp.QueryListener<TripDetail>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
