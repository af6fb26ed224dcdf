/*
 * Runs the rewards remote source against local web services for shopper-1. The tests check the
 * wallet listing, one successful redemption and one that is refused for lack of points.
 */
package com.caltano.platform.data.loyalty.rewards

import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rewards.rewardsRemoteSource
import servers.LocalWebServices

/** A shopper's rewards from the local platform server: the wallet with what the points pay for, redeeming one. */
@RunWith(RobolectricTestRunner::class)
class RewardsRemoteDataSourceTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so the source is built only after the rule has started the services.
     */
    private val rewards by lazy { rewardsRemoteSource(services, "shopper-1") }

    @Test
    fun theWalletShowsWhatThePointsPayForAndARedeemedRewardIsIssued() = runBlocking {
        val wallet = rewards.getAllAvailableRewards("shopper-1").data!!
        assertEquals(1250, wallet.points)
        assertEquals(listOf(RewardState.AVAILABLE to 0, RewardState.INSUFFICIENT_POINTS to 750), wallet.rewards.map { it.state to it.pointsMissing })
        assertEquals("2027-03-31", wallet.rewards[0].endDate)

        val coffee = wallet.rewards[0].internalId
        // Redeeming the coffee leaves 750 of the 1250 points, so it cost 500, and the reward then
        // shows as active.
        assertEquals(750, rewards.activateReward("shopper-1", coffee).data!!.endingBalance)
        assertEquals(listOf("Free coffee" to RewardState.ACTIVE), rewards.getActiveRewards("shopper-1").data!!.map { it.displayName to it.state })
    }

    @Test
    fun aRewardThePointsDontPayForIsNotRedeemed() = runBlocking {
        val groceries = rewards.getAllAvailableRewards("shopper-1").data!!.rewards[1].internalId
        // A refused redemption returns no data and adds nothing to the active rewards.
        assertEquals(null, rewards.activateReward("shopper-1", groceries).data)
        assertEquals(listOf<String>(), rewards.getActiveRewards("shopper-1").data!!.map { it.displayName })
    }
}
