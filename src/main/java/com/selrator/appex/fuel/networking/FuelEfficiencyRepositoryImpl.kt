/*
 * Fetches fuel-efficiency scores for the stored session's user, either for one day or for one
 * trip, and turns the server reply into domain objects. Each query first reads the session, then
 * builds an endpoint request from its org and user ids and sends it through the networking layer.
 * A successful body is converted into a score object, and a 204 reply with no body yields null.
 * Every other outcome, including a missing session, ends as a FuelEfficiencyException, while
 * coroutine cancellation passes through unchanged.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import kotlin.coroutines.cancellation.CancellationException

internal class FuelEfficiencyRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val fuelEfficiencyEndpoint: FuelEfficiencyEndpoint,
    private val converter: FuelEfficiencyConverter
) : FuelEfficiencyRepository {

    /**
     * Passed to every error builder below, so that error messages name this class.
     */
    private val fuelEfficiencyTag = "FuelEfficiencyRepositoryImpl"

    private fun handleErrorEmptyBody(): Exception =
        FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(
                fuelEfficiencyTag
            )
        )

    private fun handleErrorNoBody(): Exception =
        FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(
                fuelEfficiencyTag
            )
        )

    private fun handleErrorNotOk(code: Int, message: String?): Exception =
        FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorBadRequest(code, message, fuelEfficiencyTag)
        )

    /**
     * The result is null only when the server answers with a no-body 204.
     */
    override suspend fun queryFuelEfficiencyInfo(time: Long): FuelEfficiencyScoreInfo? {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // Only the day string derived from time reaches the endpoint, so any two times that
            // the converter maps to the same day send the same request.
            val day = converter.toDayString(time)
            when (val response = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiency(
                    session.orgId, session.userId, day
                )
            )) {
                is ArityResponse.Success -> {
                    // A Success with null data counts as an error, not as "no score"; the thrown
                    // exception is caught below and rewrapped.
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertToFuelEfficiencyScoreInfo(data)
                }
                is ArityResponse.ErrorNoBody -> {
                    // Any no-body status other than 204 is an error.
                    when (response.code) {
                        204 -> null // 204 is EMPTY
                        else -> throw handleErrorNoBody()
                    }
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (e: CancellationException) {
            // Without this branch, the generic catch below would turn coroutine cancellation into
            // a FuelEfficiencyException.
            throw e
        } catch (e: Exception) {
            // Every other failure, including the FuelEfficiencyExceptions thrown above, is
            // rewrapped into a new one that keeps only the message.
            throw FuelEfficiencyRepository.FuelEfficiencyException(e.message)
        }
    }

    /**
     * Works like queryFuelEfficiencyInfo, except the trip id goes to the endpoint unchanged and a
     * success is converted into a score detail.
     */
    override suspend fun queryFuelEfficiencyInfoForTrip(tripId: String): FuelEfficiencyScoreDetail? {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            when (val response = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiencyForTrip(
                    session.orgId, session.userId, tripId
                )
            )) {
                is ArityResponse.Success -> {
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertToFuelEfficiencyScoreDetail(data)
                }
                is ArityResponse.ErrorNoBody -> {
                    when (response.code) {
                        204 -> null // 204 is EMPTY
                        else -> throw handleErrorNoBody()
                    }
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw FuelEfficiencyRepository.FuelEfficiencyException(e.message)
        }
    }
}
