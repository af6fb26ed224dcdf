/*
 * Implements the mobility score repository using four collaborators: a session store, an endpoint
 * builder, a networking layer and a converter. Each query reads the stored session for its org and
 * user ids and asks the endpoint for a call. It runs that call through networking and maps the
 * ArityResponse to a DailyDriverPulse, to null, or to an exception. The three private handlers
 * build the MobilityScoreException for each failure kind. The class keeps no state between calls,
 * so a session must already be stored before any query can succeed.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import kotlin.coroutines.cancellation.CancellationException

/**
 * All three queries follow the same flow: read the stored session, build the call, then map the
 * ArityResponse. Every failure inside that flow, except cancellation, is rethrown as MobilityScoreException.
 */
class MobilityScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val endpoint: MobilityScoreEndpoint,
    private val converter: MobilityScoreConverter,
) : MobilityScoreRepository {

    // <editor-fold desc="TAGGED_FUNCTION">
    private val mobilityScoreTag = "MobilityScoreRepositoryImpl"
    // </editor-fold>

    // <editor-fold desc="PUBLIC FUNCTIONS">

    override suspend fun queryMobilityScore(
        date: Long
    ): DailyDriverPulse? {
        // The try covers the whole flow, so a missing session, converter failures and anything
        // thrown by networking.call all leave this method as MobilityScoreException.
        try {
            // Without a stored session there are no org and user ids, so the query fails before
            // any call is built.
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // The endpoint takes a day string, not the raw Long, so the converter reduces the date
            // first.
            val cleanedDate = converter.toDayString(date)
            val call = endpoint.queryMobilityScore(
                session.orgId,
                session.userId,
                cleanedDate
            )
            val response: ArityResponse<MobilityScoreResponseSchema> = networking.call(call)
            // There are three outcomes: Success with a body maps to a DailyDriverPulse, ErrorNotOk
            // throws with its status code and message, and ErrorNoBody returns null only for
            // status 204.
            return when (response) {
                is ArityResponse.Success -> {
                    // A Success with null data counts as a failure. The handler throws inside
                    // itself, so the outer catch wraps that MobilityScoreException in another one
                    // with the same message.
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(data)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    // A 204 No Content is treated as an empty result. For example, code 204
                    // returns null, while a bodiless 500 reaches handleErrorNoBody and throws.
                    val httpStatusNoContent = 204
                    when (response.code) {
                        httpStatusNoContent -> {
                            null
                        }
                        else -> {
                            throw handleErrorNoBody()
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch. CancellationException is an
            // Exception, so otherwise coroutine cancellation would be wrapped and would no longer
            // propagate as cancellation.
            throw e
        } catch (e: Exception) {
            // Any other failure keeps its message and its cause. An exception with a null message
            // yields the text "Web Exception".
            throw MobilityScoreRepository.MobilityScoreException(
                e.message ?: "Web Exception",
                e
            )
        }
    }

    override suspend fun queryMobilityScore(
        startDate: Long,
        endDate: Long
    ): DailyDriverPulse? {
        try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // Both ends are converted the same way, and no check is made that the start comes
            // before the end.
            val cleanedStartDate = converter.toDayString(startDate)
            val cleanedEndDate = converter.toDayString(endDate)
            val call = endpoint.queryMobilityScore(
                session.orgId,
                session.userId,
                cleanedStartDate,
                cleanedEndDate,
            )
            val response: ArityResponse<MobilityScoreResponseSchema> = networking.call(call)
            return when (response) {
                is ArityResponse.Success -> {
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(data)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    val httpStatusNoContent = 204
                    when (response.code) {
                        httpStatusNoContent -> {
                            null
                        }
                        else -> {
                            throw handleErrorNoBody()
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw MobilityScoreRepository.MobilityScoreException(
                e.message ?: "Web Exception",
                e
            )
        }
    }

    override suspend fun queryMobilityScore(
        tripId: String
    ): DailyDriverPulse? {
        try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // Trip queries use a separate endpoint call and pass the trip id as given, with no
            // date conversion.
            val call = endpoint.queryMobilityScoreForTrip(
                session.orgId,
                session.userId,
                tripId
            )
            val response: ArityResponse<MobilityScoreResponseSchema> = networking.call(call)
            return when (response) {
                is ArityResponse.Success -> {
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(data)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    val httpStatusNoContent = 204
                    when (response.code) {
                        httpStatusNoContent -> {
                            null
                        }
                        else -> {
                            throw handleErrorNoBody()
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw MobilityScoreRepository.MobilityScoreException(
                e.message ?: "Web Exception",
                e
            )
        }
    }

    // </editor-fold>

    // <editor-fold desc="PRIVATE FUNCTIONS">

    private fun handleErrorEmptyBody(): Exception {
        // Declared to return an Exception, but it throws directly, so the throw keyword at each
        // call site is never reached.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

    private fun handleErrorNoBody(): Exception {
        // Uses the same empty-body message as handleErrorEmptyBody, so a bodiless non-204 status
        // and an empty Success body look the same to callers.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

    private fun handleErrorNotOk(
        code: Int,
        message: String?,
    ): Exception {
        // The message combines the HTTP code, the server message (which may be null) and the class
        // tag.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorBadRequest(code, message, mobilityScoreTag)
        )
    }

    // </editor-fold>

}
