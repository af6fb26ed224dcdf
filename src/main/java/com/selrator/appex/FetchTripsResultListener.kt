/*
 * Relays the TripIntelInfo from a trips query, unchanged, to onResult on the wrapped listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsResultListener(
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : (TripIntelInfo) -> Unit {
    override fun invoke(tripIntelInfo: TripIntelInfo) {
        listener.onResult(tripIntelInfo)
    }
}
