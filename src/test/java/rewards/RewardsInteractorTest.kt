/*
 * Runs the signed-in shopper's rewards through localRewards on the local server, from the wallet
 * through activation to the list kept on the device, and checks that signing out fetches nothing.
 */
package rewards

import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The signed-in shopper's rewards through the interactor, repository, device store and remote source, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class RewardsInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun anActivatedRewardJoinsTheActiveListKeptOnTheDevice() = runBlocking {
        val rewards = localRewards(services, "shopper-1")
        val wallet = rewards.getAllAvailableRewards(false).data!!
        // Activating the first reward drops the balance from 1250 to 750, so it costs 500 points.
        assertEquals(1250, wallet.points)
        // Before activation the active list is empty.
        assertEquals(listOf<String>(), rewards.getActiveRewards(false).data!!.map { it.displayName })
        val coffee = wallet.rewards[0].internalId

        assertEquals(750, rewards.activateReward(coffee).data!!.endingBalance)
        assertEquals(750, rewards.observeRewardsSummary().first()!!.pointsBalance)
        // After activation, looking the reward up by id reports it as ACTIVE.
        assertEquals(RewardState.ACTIVE, rewards.getRewardsByIds(listOf(coffee)).first().single().state)
        // the device's list, the activated reward appended
        assertEquals(listOf("Free coffee" to RewardState.ACTIVE), rewards.getActiveRewards(false).data!!.map { it.displayName to it.state })
    }

    @Test
    fun signedOutNoRewardsAreFetched() = runBlocking {
        // With no shopper the active rewards come back with null data, even when asked to refresh.
        assertNull(localRewards(services, null).getActiveRewards(true).data)
    }
}
