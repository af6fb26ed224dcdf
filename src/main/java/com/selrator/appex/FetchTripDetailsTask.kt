/*
 * Runs a trip detail lookup for one trip id on impl.trips. It wraps the caller's listener in a
 * matching failure adapter and result adapter, so either outcome reaches that same listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsTask(
    private val includeEvents: Boolean,
    private val impl: ArityAppImpl,
    private val tripId: String,
    private val listener: ArityApp.QueryListener<TripDetail>
) : () -> Unit {
    override fun invoke() {
        // Only this flag picks between the two queries; the trip id and listener are passed the
        // same way in both branches.
        if (includeEvents) {
            impl.trips.queryTripDetailsWithEvents(
                tripId,
                FetchTripDetailsWithEventsFailureListener(listener),
                FetchTripDetailsWithEventsResultListener(listener)
            )
        } else {
            impl.trips.queryTripDetails(
                tripId,
                FetchTripDetailsFailureListener(listener),
                FetchTripDetailsResultListener(listener)
            )
        }
    }
}
