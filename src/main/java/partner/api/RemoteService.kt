package partner.api

import app.http.HttpResponseBody
import errors.Failure
import outcome.Outcome

/**
 * The loyalty rewards routes, each answer unparsed. (Kotlin form of RemoteService.java, written from its implementer
 * RewardsRepository: the .java names its calls fetch*, which nothing calls.)
 */
interface RemoteService {
    suspend fun getConsumedRewards(tenant: String, customer: String): Outcome<HttpResponseBody, Failure>

    suspend fun getExpiredRewardsByBanner(customerId: String, bannerId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getWalletByCustomerLong(tenant: String, customer: String): Outcome<HttpResponseBody, Failure>

    suspend fun getRewardById(tenant: String, rewardId: String, customerId: String): Outcome<HttpResponseBody, Failure>

    suspend fun redeemReward(tenant: String, rewardId: String, customerId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getWallet(tenant: String, customer: String): Outcome<HttpResponseBody, Failure>

    suspend fun getIssuedRewards(tenant: String, customer: String): Outcome<HttpResponseBody, Failure>
}
