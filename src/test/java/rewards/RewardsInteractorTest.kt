package rewards

import auth.ShopperAccount
import com.caltano.platform.data.loyalty.rewards.DefaultRewardsRemoteDataSource
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import partner.api.InMemoryRewardsLocalDataSource
import partner.api.RewardIdCache
import servers.LocalWebServices

/** The signed-in shopper's rewards through the interactor, repository, device store and remote source, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class RewardsInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private fun rewards(shopper: String?): DefaultRewardsInteractor {
        val r = ShopperRequester("http://" + services.server.host(), shopper)
        val routes = partner.api.RewardsRepository(
            LoyaltyWalletRoutesApi(r, httpClient, false, errorHandler), RewardsIssuedRoutesApi(r, httpClient, false, errorHandler),
            RewardsConsumedRoutesApi(r, httpClient, false, errorHandler), RewardsExpiredRoutesApi(r, httpClient, false, errorHandler),
            RewardsRedeemRoutesApi(r, httpClient, false, errorHandler), RewardsRoutesApi(r, httpClient, false, errorHandler),
        )
        val repository = DefaultRewardsRepository(InMemoryRewardsLocalDataSource(Dispatchers.IO), DefaultRewardsRemoteDataSource(days, routes, config, RewardIdCache))
        return DefaultRewardsInteractor(repository, ShopperAccount(shopper))
    }

    @Test
    fun anActivatedRewardJoinsTheActiveListKeptOnTheDevice() = runBlocking {
        val rewards = rewards("shopper-1")
        val wallet = rewards.getAllAvailableRewards(false).data!!
        assertEquals(1250, wallet.points)
        assertEquals(listOf<String>(), rewards.getActiveRewards(false).data!!.map { it.displayName })
        val coffee = wallet.rewards[0].internalId

        assertEquals(750, rewards.activateReward(coffee).data!!.endingBalance)
        assertEquals(750, rewards.observeRewardsSummary().first()!!.pointsBalance)
        assertEquals(RewardState.ACTIVE, rewards.getRewardsByIds(listOf(coffee)).first().single().state)
        // the device's list, the activated reward appended
        assertEquals(listOf("Free coffee" to RewardState.ACTIVE), rewards.getActiveRewards(false).data!!.map { it.displayName to it.state })
    }

    @Test
    fun signedOutNoRewardsAreFetched() = runBlocking {
        assertNull(rewards(null).getActiveRewards(true).data)
    }
}
