/*
 * Relays a TripGeopointDetail result to the wrapped listener's onResult; the class holds no state
 * beyond that listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

internal class FetchTripGeopointTrailsResultListener(
    private val listener: ArityApp.QueryListener<TripGeopointDetail>
) : (TripGeopointDetail) -> Unit {
    override fun invoke(tripGeopointDetail: TripGeopointDetail) {
        listener.onResult(tripGeopointDetail)
    }
}
