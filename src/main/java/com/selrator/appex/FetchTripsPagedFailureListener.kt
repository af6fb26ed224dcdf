/*
 * FetchTripsPagedTask uses this to pass a failed paged trips query to the caller's listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsPagedFailureListener(
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
