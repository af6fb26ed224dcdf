/*
 * Hands a TripDetail produced by a query straight to the wrapped listener's onResult method.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsResultListener(
    private val listener: ArityApp.QueryListener<TripDetail>
) : (TripDetail) -> Unit {
    override fun invoke(tripDetail: TripDetail) {
        listener.onResult(tripDetail)
    }
}
