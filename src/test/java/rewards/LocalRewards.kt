package rewards

import app.rating.AppRatingInteractor
import auth.ShopperAccount
import com.caltano.platform.data.loyalty.rewards.DefaultRewardsRemoteDataSource
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyWalletRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsConsumedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsExpiredRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsIssuedRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRedeemRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsRoutesApi
import kotlinx.coroutines.Dispatchers
import partner.api.InMemoryRewardsLocalDataSource
import partner.api.RewardIdCache
import servers.LocalWebServices

/** Test helper: the rewards interactor as the app layers it (routes, remote source, device store, repository) on the local platform server, for the shopper (none: signed out). */
fun localRewards(services: LocalWebServices, shopper: String?): DefaultRewardsInteractor {
    val repository = DefaultRewardsRepository(InMemoryRewardsLocalDataSource(Dispatchers.IO), rewardsRemoteSource(services, shopper))
    return DefaultRewardsInteractor(repository, ShopperAccount(shopper))
}

/** The rewards' remote source over the reward routes of the local platform server. */
internal fun rewardsRemoteSource(services: LocalWebServices, shopper: String?): DefaultRewardsRemoteDataSource {
    val r = ShopperRequester("http://" + services.server.host(), shopper)
    val routes = partner.api.RewardsRepository(
        LoyaltyWalletRoutesApi(r, httpClient, false, errorHandler), RewardsIssuedRoutesApi(r, httpClient, false, errorHandler),
        RewardsConsumedRoutesApi(r, httpClient, false, errorHandler), RewardsExpiredRoutesApi(r, httpClient, false, errorHandler),
        RewardsRedeemRoutesApi(r, httpClient, false, errorHandler), RewardsRoutesApi(r, httpClient, false, errorHandler),
    )
    return DefaultRewardsRemoteDataSource(days, routes, config, RewardIdCache)
}

/** Test helper: an app-rating source that never asks (the rewards screens' tests). */
val neverAskToRate = object : AppRatingInteractor {
    override suspend fun shouldRequestAppRatingForRewards() = false
    override suspend fun shouldRequestAppRatingForCoupons() = false
}
