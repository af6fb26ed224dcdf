package rewards

import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The signed-in shopper's rewards (see [DefaultRewardsInteractor], which supplies the shopper's id). */
interface AccountRepository {
    fun getRewardsByIds(rewardIds: List<String>): Flow<List<Reward>>

    suspend fun getRewardById(rewardId: String, forceRefresh: Boolean): Outcome<Reward, Failure>

    suspend fun activateReward(rewardId: String): Outcome<ActivatedRewardResult, Failure>

    suspend fun getAllAvailableRewardsCarousel(forceRefresh: Boolean): Outcome<RewardsWithPoints, Failure>

    /** The rewards the shopper has bought with points and not used yet. */
    suspend fun getActiveRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure>

    fun observeRewardsSummary(): Flow<LoyaltyWalletInfo?>

    suspend fun getAllAvailableRewards(forceRefresh: Boolean): Outcome<RewardsWithPoints, Failure>

    suspend fun getUsedRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure>

    suspend fun getExpiredRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure>
}
