/*
 * Exposes loyalty reward calls for a tenant and customer. Each method delegates to one generated
 * route client and returns its Outcome unchanged, with no caching, retry or mapping. The wallet
 * client serves both wallet methods, and each other client serves one method.
 */
package partner.api

import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyWalletRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsConsumedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsExpiredRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsIssuedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRedeemRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRoutesApi
import app.http.HttpResponseBody
import errors.Failure
import outcome.Outcome

/**
 * Rewards Services.
 */
internal class RewardsRepository(
    private val walletRewardsApi: LoyaltyWalletRoutesApi,
    private val issuedRewardsApi: RewardsIssuedRoutesApi,
    private val consumedRewardsApi: RewardsConsumedRoutesApi,
    private val expiredRewardsApi: RewardsExpiredRoutesApi,
    private val redeemedRewardsApi: RewardsRedeemRoutesApi,
    private val rewardsApi: RewardsRoutesApi,
) : RemoteService {

    /**
     * Calls the consumed-rewards route, passing tenant and customer through by name.
     */
    override suspend fun getConsumedRewards(tenant: String, customer: String): Outcome<HttpResponseBody, Failure> {
        return consumedRewardsApi.loyaltyRewardsConsumedTenantCustomerCustomerGet(
            tenant = tenant,
            customer = customer,
        )
    }

    /**
     * Unlike the tenant-keyed methods, this one is keyed by banner; the parameters arrive customer
     * first, but they are passed by name, so their order here does not matter to the route.
     */
    override suspend fun getExpiredRewardsByBanner(
        customerId: String,
        bannerId: String
    ): Outcome<HttpResponseBody, Failure> {
        return expiredRewardsApi.loyaltyRewardsExpiredBannerIdCustomerCustomerIdGet(
            bannerId = bannerId,
            customerId = customerId
        )
    }

    /**
     * Uses the same wallet client as getWallet but a separate route, the one whose name ends in
     * CustomerLong.
     */
    override suspend fun getWalletByCustomerLong(
        tenant: String,
        customer: String
    ): Outcome<HttpResponseBody, Failure> {
        return walletRewardsApi.loyaltyWalletTenantCustomerCustomerLongGet(
            tenant = tenant,
            customer = customer
        )
    }

    /**
     * customerId is passed as the route's customer argument, and rewardId selects the single
     * reward.
     */
    override suspend fun getRewardById(
        tenant: String,
        rewardId: String,
        customerId: String
    ): Outcome<HttpResponseBody, Failure> {
        return rewardsApi.loyaltyRewardsTenantCustomerCustomerRewardRewardIdGet(
            tenant = tenant,
            customer = customerId,
            rewardId = rewardId
        )
    }

    /**
     * This is the only call here that uses a POST route; its arguments map the same way as in
     * getRewardById.
     */
    override suspend fun redeemReward(
        tenant: String,
        rewardId: String,
        customerId: String
    ): Outcome<HttpResponseBody, Failure> {
        return redeemedRewardsApi.loyaltyRewardsRedeemTenantCustomerCustomerRewardRewardIdPost(
            tenant = tenant,
            customer = customerId,
            rewardId = rewardId
        )
    }

    /**
     * Fetches the wallet through the same client as getWalletByCustomerLong, on the route without
     * the Long suffix.
     */
    override suspend fun getWallet(
        tenant: String,
        customer: String,
    ): Outcome<HttpResponseBody, Failure> {
        return walletRewardsApi.loyaltyWalletTenantCustomerCustomerGet(
            tenant = tenant,
            customer = customer
        )
    }

    /**
     * Returns whatever Outcome the issued-rewards route produces, either a success body or a
     * Failure.
     */
    override suspend fun getIssuedRewards(
        tenant: String,
        customer: String
    ): Outcome<HttpResponseBody, Failure> {
        return issuedRewardsApi.loyaltyRewardsIssuedTenantCustomerCustomerGet(
            tenant = tenant,
            customer = customer
        )
    }

}
