/*
 * Fetches, pages through, rejects and updates a user's trips over the network. Each request is
 * identified by ids from the session held in SessionStore. Every operation follows one path: read
 * the session, build a request with TripsEndpoint, run it through Networking.call, then branch on
 * the three ArityResponse cases. Success bodies go to TripConverter, and both error cases become
 * TripsException messages built with the operation's tag. Any Exception raised along the way,
 * including a TripsException thrown inside the same method, is reported to ExceptionManager and
 * rethrown wrapped in a new TripsException.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.appex.logging.ArityLogging
import java.util.concurrent.TimeUnit

internal class TripsRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val tripsEndpoint: TripsEndpoint,
    private val converter: TripConverter,
    private val exceptionManager: ExceptionManager,
    private val logger: ArityLogging?,
) : TripsRepository {

    /**
     * Tags passed to httpErrorEmptyBody and httpErrorBadRequest so an error message names the
     * failing operation; rejectTrip and updateTrip share tripUpdateTag, and both detail queries
     * share tripDetailTag.
     */
    private val tripSummaryTag = "Trip Summary"
    private val tripDetailTag = "Trip Details"
    private val tripUpdateTag = "Trip Update"
    private val fetchTripGpsTrailTag = "Fetch Trip Gps Trail"

    /**
     * Runs one page of the summary query without a page size and returns the raw body, leaving
     * conversion to the caller. A Success with null data is treated exactly like ErrorNoBody, and
     * a non-OK reply keeps its code and message, with a null message replaced by an empty string.
     */
    @Throws(TripsRepository.TripsException::class)
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        startDate: String,
        endDate: String,
        page: Int,
    ) = when (val summaryResponse = networking.call(
        tripsEndpoint.queryTrips(
            session.userId,
            session.deviceId,
            startDate,
            endDate,
            page
        )
    )) {
        is ArityResponse.Success -> summaryResponse.data ?: throw TripsRepository.TripsException(
            httpErrorEmptyBody(tripSummaryTag)
        )
        is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
            httpErrorEmptyBody(tripSummaryTag)
        )
        is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
            httpErrorBadRequest(
                summaryResponse.code, summaryResponse.message ?: "", tripSummaryTag
            )
        )
    }

    /**
     * Checks for a session before anything else, turns the two millisecond bounds into the
     * converter's start-of-day and end-of-day strings, fetches that single page and passes the
     * schema with the page number to the converter.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun queryTrips(
        startTime: Long, endTime: Long, page: Int
    ): TripIntelInfo {
        return try {
            // A missing session ends the call before any request is sent; this TripsException is
            // then caught below and wrapped again.
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            val startDate = converter.toBeginningOfDayString(startTime)
            val endDate = converter.toEndOfDayString(endTime)
            val tripSummarySchema = executeTripSummaryWebRequest(session, startDate, endDate, page)

            converter.convert(tripSummarySchema, page)
        } catch (throwable: Exception) {
            // Reports every failure before wrapping it, including TripsExceptions thrown above, so
            // a missing session surfaces as a TripsException whose cause is another
            // TripsException.
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Overload of the summary request that also sends pageSize; the endpoint takes pageSize before
     * page, the reverse of this method's parameter order.
     */
    @Throws(TripsRepository.TripsException::class)
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        startDate: String,
        endDate: String,
        page: Int,
        pageSize: Int,
    ) = when (val summaryResponse = networking.call(
        tripsEndpoint.queryTrips(
            session.userId,
            session.deviceId,
            startDate,
            endDate,
            pageSize,
            page
        )
    )) {
        is ArityResponse.Success -> summaryResponse.data ?: throw TripsRepository.TripsException(
            httpErrorEmptyBody(tripSummaryTag)
        )
        is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
            httpErrorEmptyBody(tripSummaryTag)
        )
        is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
            httpErrorBadRequest(
                summaryResponse.code, summaryResponse.message ?: "", tripSummaryTag
            )
        )
    }

    /**
     * Same flow as the three-argument queryTrips, but the page size is forwarded to the endpoint,
     * and pageSize rather than page is what gets handed to the converter.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun queryTrips(
        startTime: Long, endTime: Long, page: Int, pageSize: Int
    ): TripIntelInfo {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            val startDate = converter.toBeginningOfDayString(startTime)
            val endDate = converter.toEndOfDayString(endTime)
            val tripSummarySchema =
                executeTripSummaryWebRequest(session, startDate, endDate, page, pageSize)

            converter.convert(tripSummarySchema, pageSize)
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Downloads the geopoints of one trip and converts them into Location objects. Unlike the
     * summary and detail calls, this endpoint takes the trip id first, then the device id before
     * the user id.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun fetchTripGpsTrail(tripId: String): List<Location> {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            when (val response = networking.call(
                tripsEndpoint.fetchTripGeopoints(
                    tripId,
                    session.deviceId,
                    session.userId
                )
            )) {
                is ArityResponse.Success -> response.data?.let {
                    // An empty Success body throws ConversionException instead of TripsException;
                    // the outer catch still wraps it, so callers get a TripsException either way.
                    converter.convert(it)
                } ?: throw ConversionException(
                    httpErrorEmptyBody(fetchTripGpsTrailTag)
                )
                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(fetchTripGpsTrailTag)
                )
                is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
                    httpErrorBadRequest(
                        response.code, response.message ?: "", fetchTripGpsTrailTag
                    )
                )
            }
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Collects every trip for the user by requesting summary pages one after another from page 0.
     * The window runs from the day of timestamp 0 to the day after now, and all collected pages
     * are converted at once.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun queryAllTripsForUser(): TripIntelInfo {
        return try {
            val summarySchemas: ArrayList<TripSummarySchema> = arrayListOf()
            var pageIndex = 0

            // Both bounds are computed once before the loop, so every page request uses the same
            // window even if the loop runs past midnight.
            val beginningOfTime = converter.toBeginningOfDayString(0L)
            val oneDayInTheFuture =
                converter.toEndOfDayString(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))

            do {

                // The session is read again before each page. If it disappears mid-loop, paging
                // stops with a TripsException and the pages already gathered are discarded.
                val session = sessionStore.fetchSession()
                    ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

                // a full page means more trips may follow; any failure is rethrown
                val hasMoreTrips = try {
                    val summarySchema = executeTripSummaryWebRequest(
                        session,
                        beginningOfTime,
                        oneDayInTheFuture,
                        pageIndex
                    )
                    // Only pages with a non-null trips list are kept. Paging continues while a
                    // page holds at least 25 trips: pages of 25, 25 and 7 trips mean requests for
                    // pages 0, 1 and 2, then a stop. A null list stops the loop without adding
                    // that page; an empty list is added and also stops it. A final page of exactly
                    // 25 trips causes one more request.
                    summarySchema.data.trips?.also {
                        summarySchemas.add(summarySchema)
                    }?.size?.let { it >= 25 } ?: false
                } catch (e: Exception) {
                    throw e
                }

                // Incremented after each request, so the page numbers sent are 0, 1, 2 and so on.
                pageIndex++
            } while (hasMoreTrips)

            // All kept pages go to the converter together, so nothing is returned until the last
            // page is fetched, and a failure on any page loses the whole result.
            converter.convert(summarySchemas)
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Fetches one trip's details by user id, device id and trip id and converts the body into a
     * TripDetail.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun queryTripDetails(tripId: String): TripDetail {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            when (val tripDetailsResponse = networking.call(
                tripsEndpoint.queryTripDetails(
                    session.userId,
                    session.deviceId,
                    tripId
                )
            )) {
                is ArityResponse.Success -> {
                    // A ConversionException, whether from an empty body or raised inside the let
                    // block, becomes a TripsException carrying only its message. The outer catch
                    // then reports it and wraps it once more.
                    try {
                        tripDetailsResponse.data?.let {
                            converter.convert(it)
                        } ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                    } catch (conversionException: ConversionException) {
                        throw TripsRepository.TripsException(conversionException.message)
                    }
                }

                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripDetailTag)
                )

                is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
                    httpErrorBadRequest(
                        tripDetailsResponse.code,
                        tripDetailsResponse.message ?: "",
                        tripDetailTag
                    )
                )
            }
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Same flow, error tags and exception wrapping as queryTripDetails; only the endpoint called
     * differs.
     */
    override suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            when (val tripDetailsResponse = networking.call(
                tripsEndpoint.queryTripDetailsWithEvents(
                    session.userId,
                    session.deviceId,
                    tripId
                )
            )) {
                is ArityResponse.Success -> {
                    try {
                        tripDetailsResponse.data?.let {
                            converter.convert(it)
                        } ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                    } catch (conversionException: ConversionException) {
                        throw TripsRepository.TripsException(conversionException.message)
                    }
                }

                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripDetailTag)
                )

                is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
                    httpErrorBadRequest(
                        tripDetailsResponse.code,
                        tripDetailsResponse.message ?: "",
                        tripDetailTag
                    )
                )
            }
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Sends a rejection addressed by user id and trip id only, without the device id; the reason
     * is turned by TripConverter into the form the endpoint takes.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun rejectTrip(
        tripId: String,
        reason: TripRejectionReason,
    ) {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            val response = networking.call(
                tripsEndpoint.rejectTrip(
                    session.userId,
                    tripId,
                    converter.convert(reason)
                )
            )
            // The Success body is ignored, so the method returns as soon as the server answers OK;
            // both error cases use tripUpdateTag.
            when (response) {
                is ArityResponse.Success -> {
                    // nothing to do with this right now
                }
                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripUpdateTag)
                )
                is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
                    httpErrorBadRequest(
                        response.code,
                        response.message ?: "",
                        tripUpdateTag
                    )
                )
            }
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }

    /**
     * Restoring is done by sending a rejection with reason DRIVING through rejectTrip. It
     * therefore shares that method's request, error messages and reporting, and any failure is
     * already reported and wrapped there.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun restoreTrip(tripId: String) {
        rejectTrip(tripId, TripRejectionReason.DRIVING)
    }

    /**
     * Sends changed trip properties, taking the trip id from properties and converting the whole
     * object for the endpoint. Like rejectTrip it uses the user id but not the device id, and it
     * ignores the body of an OK reply.
     */
    @Throws(TripsRepository.TripsException::class)
    override suspend fun updateTrip(
        properties: TripUpdateProperties,
    ) {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val response = networking.call(
                tripsEndpoint.updateTrip(
                    session.userId,
                    properties.tripId,
                    converter.convert(properties)
                ),
            )
            when (response) {
                is ArityResponse.Success -> {
                    // nothing to do with this right now
                }
                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripUpdateTag)
                )
                is ArityResponse.ErrorNotOk -> throw TripsRepository.TripsException(
                    httpErrorBadRequest(
                        response.code,
                        response.message ?: "",
                        tripUpdateTag
                    )
                )
            }
        } catch (throwable: Exception) {
            exceptionManager.notifyExceptionOccurred(throwable)
            throw TripsRepository.TripsException(throwable)
        }
    }
}
