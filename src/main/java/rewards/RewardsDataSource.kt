/*
 * Declares suspend calls for one account's rewards, each answering an Outcome with Failure:
 * activating or fetching one reward by internal id, and fetching the active, expired, used and
 * available lists.
 */
package rewards

import app.loyalty.ActivatedRewardResult
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import failure.Failure
import outcome.Outcome

/** A shopper's rewards on the platform (written from its implementer, DefaultRewardsRemoteDataSource). */
interface RewardsDataSource {
    suspend fun activateReward(accountId: String, internalId: String): Outcome<ActivatedRewardResult, Failure>

    suspend fun getActiveRewards(accountId: String): Outcome<List<Reward>, Failure>

    suspend fun getRewardById(accountId: String, internalId: String): Outcome<Reward, Failure>

    suspend fun getExpiredRewards(accountId: String): Outcome<List<Reward>, Failure>

    /**
     * Answers RewardsWithPoints, as getAllAvailableRewards does, rather than a plain list.
     */
    suspend fun getAvailableRewardsCarousel(accountId: String): Outcome<RewardsWithPoints, Failure>

    suspend fun getUsedRewards(accountId: String): Outcome<List<Reward>, Failure>

    suspend fun getAllAvailableRewards(accountId: String): Outcome<RewardsWithPoints, Failure>
}
