/*
 * Joins a remote and a local rewards source. The active, used, expired and single-reward reads go
 * through DataFetchDelegate instances, and each one pairs a remote call, a local read and a local
 * write. The available-rewards and activation calls go straight to the remote source and write
 * successful results into the local one. The observing flows read only the local source, so they
 * show what those calls last stored.
 */
package rewards

import failure.Failure
import fetch.DataFetchDelegate
import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import outcome.Outcome

public class DefaultRewardsRepository(
  private val localDataSource: RewardsLocalDataSource,
  private val remoteDataSource: RewardsDataSource
) : RewardsRepository {
  /**
   * Each list delegate ignores the key for its local read and write, and it stores its list under
   * its own fixed RewardState with addExisting = false.
   */
  private val activeRewardsFetchDelegate = DataFetchDelegate(
    remoteDataFetch = remoteDataSource::getActiveRewards,
    localDataFetch = { _ -> localDataSource.getActiveRewards() },
    localDataUpdate = { _, data -> localDataSource.updateRewardsList(data, RewardState.ACTIVE, addExisting = false) }
  )

  private val usedRewardsFetchDelegate = DataFetchDelegate(
    remoteDataFetch = remoteDataSource::getUsedRewards,
    localDataFetch = { _ -> localDataSource.getUsedRewards() },
    localDataUpdate = { _, data -> localDataSource.updateRewardsList(data, RewardState.USED, addExisting = false) }
  )

  private val expiredRewardsFetchDelegate = DataFetchDelegate(
    remoteDataFetch = remoteDataSource::getExpiredRewards,
    localDataFetch = { _ -> localDataSource.getExpiredRewards() },
    localDataUpdate = { _, data -> localDataSource.updateRewardsList(data, RewardState.EXPIRED, addExisting = false) }
  )

  /**
   * The key is (userId, rewardId). The remote call needs both parts, but the local read uses only
   * the reward id.
   */
  private val rewardByIdFetchDelegate = DataFetchDelegate(
    remoteDataFetch = { input: Pair<String, String> -> remoteDataSource.getRewardById(input.first, input.second) },
    localDataFetch = { input -> localDataSource.getRewardById(input.second) },
    localDataUpdate = { _, data -> localDataSource.updateIndividualReward(data) }
  )

  /**
   * Keeps the order of rewardIds and drops any id the local map lacks. For example, ids [a, c]
   * against a map holding a and b emit [a]. mapLatest cancels unfinished mapping when a newer map
   * arrives.
   */
  override fun rewardsByIdsFlow(rewardIds: List<String>): Flow<List<Reward>> {
    return localDataSource.observeRewardsById()
      .mapLatest { rewardsById ->
        rewardIds.mapNotNull(rewardsById::get)
      }
  }

  /**
   * The local copy changes only after remote success. On failure the Failure is returned and local
   * data is left untouched.
   */
  override suspend fun activateReward(userId: String, rewardId: String): Outcome<ActivatedRewardResult, Failure> {
    return remoteDataSource.activateReward(userId, rewardId)
      .doOnSuccess { activatedRewardResult ->
        localDataSource.activateReward(rewardId, activatedRewardResult)
      }
  }

  override suspend fun getRewardById(userId: String, rewardId: String, refresh: Boolean): Outcome<Reward, Failure> {
    return rewardByIdFetchDelegate.fetch(Pair(userId, rewardId), refresh)
  }

  override suspend fun getAllAvailableRewards(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure> {
    return remoteDataSource.getAllAvailableRewards(userId)
      .doOnSuccess { data ->
        localDataSource.updateRewardsList(rewards = data.rewards, state = RewardState.AVAILABLE, addExisting = true)
        localDataSource.updatePointsBalance(pointsBalance = data.points)
      }
  }

  override suspend fun getAllAvailableRewardsCarousel(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure> {
    return remoteDataSource.getAvailableRewardsCarousel(userId)
      .doOnSuccess { data ->
        localDataSource.updateRewardsList(rewards = data.rewards, state = RewardState.AVAILABLE, addExisting = false)
        localDataSource.updatePointsBalance(pointsBalance = data.points)
      }
  }

  override suspend fun getExpiredRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return expiredRewardsFetchDelegate.fetch(userId, refresh)
  }

  override suspend fun getActiveRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return activeRewardsFetchDelegate.fetch(userId, refresh)
  }

  override suspend fun getUsedRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return usedRewardsFetchDelegate.fetch(userId, refresh)
  }

  override fun observeOverview(): Flow<LoyaltyWalletInfo?> {
    return localDataSource.observeWalletInfo()
  }
}
