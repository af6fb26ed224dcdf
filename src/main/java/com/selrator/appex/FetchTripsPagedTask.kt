/*
 * Requests one page of trips between two Long bounds from impl.trips. The outcome goes through the
 * paged failure and result adapters to the caller's listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsPagedTask(
    private val pageSize: Int,
    private val impl: ArityAppImpl,
    private val since: Long,
    private val until: Long,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : () -> Unit {
    override fun invoke() {
        // A page size of zero or less never reaches the query; the listener fails at once instead.
        if (pageSize > 0) {
            impl.trips.queryTrips(
                since,
                until,
                pageSize,
                pageNumber,
                FetchTripsPagedFailureListener(listener),
                FetchTripsPagedResultListener(listener)
            )
        } else {
            listener.onFailure(Exception("Page Size must be at least 1 or greater"))
        }
    }
}
