package com.selrator.appex.intel.trips

import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

/**
 * Contains all the methods that the app needs to interact with the Trips as trip intel info.
 */
interface ArityTrips {

    /**
     * Queries the trips from the server.
     *
     * @param startTime the start time in milliseconds since epoch
     * @param endTime the end time in milliseconds since epoch
     * @param onFailure a callback to be called when the query fails
     * @param onSuccess a callback to be called when the query succeeds
     */
    fun queryTrips(
        startTime: Long,
        endTime: Long,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        // Forwards to the offset overload with offset 0, so results begin at the first trip in the
        // time range. Because this is a default method, implementers only supply the offset
        // overload and this one follows it. Overriding it separately could make the two behave
        // differently for the same range. No maxTrips is passed here, so the page size is whatever
        // the offset overload's implementation chooses.
        queryTrips(startTime, endTime, 0, onFailure, onSuccess)
    }

    /**
     * Queries detailed trip info from the server
     *
     * @param tripId the trip id
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun queryTripDetails(
        tripId: String, onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    )

    /**
     * Queries detailed trip info from the server
     *
     * @param tripId the trip id
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun queryTripDetailsWithEvents(
        tripId: String, onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    )

    /**
     * Fetches the geopoint trail of a trip
     *
     * @param tripId the trip id
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripGeopointDetail) -> Unit
    )

    /**
     * Restores a previously discarded trip
     *
     * @param tripId the trip id
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun restoreTrip(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    /**
     * Rejects a trip
     *
     * @param tripId the trip id
     * @param reason the reason for rejecting the trip
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun rejectTrip(
        tripId: String,
        reason: TripRejectionReason,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    /**
     * Updates a trip
     *
     * @param updateTripPropertiesDetails the trip properties to update
     * @param onFailure a callback to be called when operation fails
     * @param onSuccess a callback to be called when operation succeeds
     */
    fun updateTrip(
        updateTripPropertiesDetails: TripUpdateProperties,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    /**
     * Queries all trips from the server, without considering any filter criteria.
     *
     * @param onFailure a callback to be called when the query fails
     * @param onSuccess a callback to be called when the query succeeds
     */
    fun queryAllTrips(
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    /**
     * Queries the trips from the server.
     *
     * @param startTime the start time in milliseconds since epoch
     * @param endTime the end time in milliseconds since epoch
     * @param maxTrips the maximum number of trips to return
     * @param offset the offset of the first trip to return.
     * @param onFailure a callback to be called when the query fails
     * @param onSuccess a callback to be called when the query succeeds
     */
    fun queryTrips(
        startTime: Long,
        endTime: Long,
        maxTrips: Int,
        offset: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    /**
     * Queries the trips from the server.
     *
     * @param offset the offset of the first trip to return.
     */
    fun queryTrips(
        startTime: Long,
        endTime: Long,
        offset: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )
}
