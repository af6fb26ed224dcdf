/*
 * Declares the rewards data contract used by the loyalty screens. Each suspend read takes a userId
 * and a refresh flag and returns an Outcome that holds either the value or a Failure, while
 * activateReward returns the result of an activation. Two methods return Flows instead of
 * Outcomes.
 */
package rewards

import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * A shopper's rewards, kept on the device as they are fetched (written from its implementer,
 * [DefaultRewardsRepository]; `userId` is the shopper's platform id).
 */
interface RewardsRepository {
    /**
     * This method returns a Flow rather than an Outcome, so it carries no Failure, and unlike the
     * suspend calls it takes no userId.
     */
    fun rewardsByIdsFlow(rewardIds: List<String>): Flow<List<Reward>>

    suspend fun activateReward(userId: String, rewardId: String): Outcome<ActivatedRewardResult, Failure>

    suspend fun getRewardById(userId: String, rewardId: String, refresh: Boolean): Outcome<Reward, Failure>

    suspend fun getAllAvailableRewards(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure>

    suspend fun getAllAvailableRewardsCarousel(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure>

    suspend fun getExpiredRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure>

    suspend fun getActiveRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure>

    suspend fun getUsedRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure>

    /**
     * The Flow's element type is nullable, so collectors must handle a null wallet overview.
     */
    fun observeOverview(): Flow<LoyaltyWalletInfo?>
}
