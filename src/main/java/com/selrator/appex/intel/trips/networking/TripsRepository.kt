package com.selrator.appex.intel.trips.networking

import android.location.Location

import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

/**
 * Every call suspends on the caller's coroutine, and failures reach the caller as TripsException.
 * The nullable return types mean callers must handle a missing result as well as a thrown
 * exception.
 */
interface TripsRepository {

    /**
     * fetches a summary for ALL trips, returning a non-filtered list.
     * This method runs on the calling coroutine, and is suspended until the result is available
     */
    @Throws(TripsException::class)
    suspend fun queryAllTripsForUser(): TripIntelInfo

    /**
     * API query endpoint w/ an epoch start timestamp, epoch end timestamp, page number and pageSize. Returns all trips that match the query conditions.
     *
     * @param sT start time
     * @param eT end time
     * @param pageNumber page to fetch
     * @param pageSize maximum items per page
     * This method runs on the calling coroutine, and is suspended until the result is available.
     * Please use this method for paginated calls.
     */
    @Throws(TripsException::class)
    suspend fun queryTrips(
        sT: Long,
        eT: Long,
        pageNumber: Int,
        pageSize: Int
    ): TripIntelInfo

    /**
     * API query endpoint w/ an epoch start timestamp, epoch end timestamp and page number.
     */
    @Throws(TripsException::class)
    suspend fun queryTrips(
        sT: Long,
        eT: Long,
        pageNumber: Int
    ): TripIntelInfo

    /**
     * API call to fetch the details of the trip identified by the tripId.
     * This method fetches the trip details, but not the trip events (detected during the trip)
     * This method runs on the calling coroutine, and is suspended until the result is available.
     *
     * @param tripId the UID if the trip
     */
    @Throws(TripsException::class)
    suspend fun queryTripDetails(tripId: String): TripDetail

    /**
     * API call to fetch the details of the trip identified by the tripId.
     * This method fetches the trip details, along with all events detected during the trip
     * This method runs on the calling coroutine, and is suspended until the result is available.
     *
     * @param tripId the UID if the trip passed in
     */
    @Throws(TripsException::class)
    suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail

    /**
     * Fetches the trail of GPS points of the trip
     * This method runs on the calling coroutine, and is suspended until the result is available
     *
     * @param tripId the UID if the trip passed in
     */
    @Throws(TripsException::class)
    suspend fun fetchTripGpsTrail(tripId: String): List<Location>

    /**
     * Perform a trip update.
     * This method runs on the calling coroutine, and is suspended until the result is available
     *
     * @param properties a trip update to be set in the platform
     * @see TripUpdateProperties
     */
    @Throws(TripsException::class)
    suspend fun updateTrip(properties: TripUpdateProperties)

    /**
     * Reject the trip from further proceesing.
     * This method runs on the calling coroutine, and is suspended until the result is available.
     *
     * @param tripId the UID of the trip
     * @param reason the trip cancellation reason, passed in by the user.
     */
    @Throws(TripsException::class)
    suspend fun rejectTrip(
        tripId: String,
        reason: TripRejectionReason
    )

    /**
     * Restore the trip that was previously rejected.
     * This method runs on the calling coroutine, and is suspended until the result is available.
     *
     * @param tripId the UID of the trip
     */
    @Throws(TripsException::class)
    suspend fun restoreTrip(tripId: String)

    /**
     * Thrown by the methods when an error occurs. The error will be the message of the execption.
     * It is also the responsibility of the consumer to catch the exception and do the necessary action.
     */
    class TripsException : Exception {

        // Used when the error is only known as text; there is no underlying cause.
        constructor(message: String) : super(message)

        // Only the wrapped exception's message is kept. The cause and its stack trace are not
        // chained, so the original exception type is lost, and a null message stays null.
        constructor(ex: Exception) : super(ex.message)
    }
}
