/*
 * Adapts the loyalty challenges operations onto the generated routes client by picking one route
 * per call from the arguments. It hands back that route's raw HTTP body outcome unchanged. Every
 * method is a single delegating expression with no parsing or state, so any Failure comes from the
 * routes client.
 */
package app.loyalty.challenges

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.ActivateChallengeRequest
import failure.Failure
import outcome.Outcome

// Each lookup uses the customer-specific route when a customer is known, else the anonymous one.
internal class DefaultChallengesApi(private val challengesRoutesApi: ChallengesRoutesApi) : ChallengesApi {
    /**
     * The elvis fallback runs only when customerId is null, because the customer route returns a
     * non-null Outcome. An empty customerId still takes the customer route.
     */
    override suspend fun getChallengesByStoreId(
        bannerId: String,
        customerId: String?,
        storeId: String,
    ): Outcome<HttpResponseBody, Failure> =
        customerId?.let { challengesRoutesApi.challengesBannerIdCustomerCustomerStoreStoreIdListGet(bannerId = bannerId, customer = customerId, storeId = storeId) }
            ?: challengesRoutesApi.challengesBannerIdStoreStoreIdListGet(bannerId = bannerId, storeId = storeId)

    /**
     * There is no anonymous route here, so customerId is required. challengeId and storeId travel
     * together inside the ActivateChallengeRequest rather than as separate arguments.
     */
    override suspend fun activateChallenge(
        challengeId: String,
        storeId: String,
        bannerId: String,
        customerId: String,
    ): Outcome<HttpResponseBody, Failure> =
        challengesRoutesApi.challengesBannerIdCustomerCustomerActivatePost(bannerId = bannerId, customer = customerId, activateChallengeRequest = ActivateChallengeRequest(challengeId, storeId))

    /**
     * limit reaches only the customer route. With a null customerId the banner-wide call takes no
     * limit, so the value is dropped.
     */
    override suspend fun getAllChallenges(
        bannerId: String,
        customerId: String?,
        limit: Int?,
    ): Outcome<HttpResponseBody, Failure> =
        customerId?.let { challengesRoutesApi.challengesBannerIdCustomerCustomerListGet(bannerId, customerId, limit = limit) }
            ?: challengesRoutesApi.challengesBannerIdGet(bannerId)

    override suspend fun getChallengesByLatLong(
        bannerId: String,
        customerId: String?,
        latitude: Double,
        longitude: Double,
    ): Outcome<HttpResponseBody, Failure> =
        customerId?.let { challengesRoutesApi.challengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGet(bannerId, customerId, latitude, longitude) }
            ?: challengesRoutesApi.challengesBannerIdLocationLatitudeLongitudeListGet(bannerId, latitude, longitude)

    override suspend fun getChallengeById(
        bannerId: String,
        challengeId: String,
        customerId: String?,
    ): Outcome<HttpResponseBody, Failure> =
        customerId?.let { challengesRoutesApi.challengesBannerIdChallengeIdCustomerCustomerDetailsGet(bannerId, challengeId, customerId) }
            ?: challengesRoutesApi.challengesBannerIdChallengeIdDetailsGet(bannerId, challengeId)
}
