package rewards

import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * The rewards kept on the device: each state's list, every reward by id and the wallet's points (written from its
 * implementer, `partner.api.InMemoryRewardsLocalDataSource`). A list never stored answers a failure.
 */
interface RewardsLocalDataSource {
    suspend fun getExpiredRewards(): Outcome<List<Reward>, Failure>

    suspend fun updateRewardsList(rewards: List<Reward>, state: RewardState, addExisting: Boolean): Outcome<Unit, Unit>

    suspend fun getUsedRewards(): Outcome<List<Reward>, Failure>

    suspend fun updateLoyaltyWalletInfo(walletInfo: LoyaltyWalletInfo)

    fun observeRewardsById(): Flow<Map<String, Reward>>

    suspend fun getRewardById(rewardId: String): Outcome<Reward, Failure>

    suspend fun updateIndividualReward(reward: Reward): Outcome<String, Failure>

    suspend fun activateReward(rewardId: String, result: ActivatedRewardResult)

    suspend fun updateWalletRewards(rewards: List<Reward>): Outcome<Unit, Failure>

    suspend fun getActiveRewards(): Outcome<List<Reward>, Failure>

    fun observeWalletInfo(): Flow<LoyaltyWalletInfo?>

    suspend fun updatePointsBalance(pointsBalance: Int)
}
