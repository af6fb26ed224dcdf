package rewards

import app.data.DataFetchDelegate
import app.error.Failure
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
   * Local reads ignore userId. Each delegate saves under its own RewardState, so the active, used
   * and expired lists are stored apart.
   */
  private val activeRewardsFetchDelegate = DataFetchDelegate(
    fetchGetFromNetwork = remoteDataSource::fetchActiveRewards,
    fetchGetFromSql = { _ -> localDataSource.getActiveRewards() },
    saveToSql = { _, data -> localDataSource.saveRewards(data, rewardState = RewardState.ACTIVE) }
  )

  private val usedRewardsFetchDelegate = DataFetchDelegate(
    fetchGetFromNetwork = remoteDataSource::fetchUsedRewards,
    fetchGetFromSql = { _ -> localDataSource.getUsedRewards() },
    saveToSql = { _, data -> localDataSource.saveRewards(data, rewardState = RewardState.USED) }
  )

  private val expiredRewardsFetchDelegate = DataFetchDelegate(
    fetchGetFromNetwork = remoteDataSource::fetchExpiredRewards,
    fetchGetFromSql = { _ -> localDataSource.getExpiredRewards() },
    saveToSql = { _, data -> localDataSource.saveRewards(data, rewardState = RewardState.EXPIRED) }
  )

  /**
   * The key is Pair(userId, rewardId): the network call needs both, but the local lookup uses only
   * rewardId, so cached rewards are not separated by user.
   */
  private val rewardByIdFetchDelegate = DataFetchDelegate(
    fetchGetFromNetwork = { input -> remoteDataSource.fetchRewardById(input.first, input.second) },
    fetchGetFromSql = { input -> localDataSource.getRewardById(input.second) },
    saveToSql = { _, data -> localDataSource.saveReward(data) }
  )

  /**
   * Results keep the order of rewardIds, and ids missing from the local cache are dropped.
   * mapLatest drops an unfinished mapping when a newer map arrives.
   */
  override fun rewardsByIdsFlow(rewardIds: List<String>): Flow<List<Reward>> {
    return localDataSource.observeRewardsById()
      .mapLatest { rewardsById ->
        rewardIds.mapNotNull(rewardsById::get)
      }
  }

  /**
   * The local reward is updated only when the remote activation succeeds.
   */
  override suspend fun activateReward(userId: String, rewardId: String): Outcome<ActivatedRewardResult, Failure> {
    return remoteDataSource.activateReward(userId, rewardId)
      .doOnSuccess { activatedRewardResult ->
        localDataSource.updateActivatedReward(rewardId, activatedRewardResult)
      }
  }

  override suspend fun getRewardById(userId: String, rewardId: String, refresh: Boolean): Outcome<Reward, Failure> {
    return rewardByIdFetchDelegate.refresh(Pair(userId, rewardId), refresh)
  }

  override suspend fun getAllAvailableRewards(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure> {
    // This always goes to the network. Rewards and points are cached only on success, so a failure
    // leaves the stored data unchanged.
    return remoteDataSource.fetchAvailableRewards(userId)
      .doOnSuccess { data ->
        localDataSource.saveRewards(rewards = data.rewards, rewardState = RewardState.AVAILABLE, sweepState = false)
        localDataSource.saveRewardsPoints(rewardsPoints = data.points)
      }
  }

  override suspend fun getAllAvailableRewardsCarousel(userId: String, refresh: Boolean): Outcome<RewardsWithPoints, Failure> {
    return remoteDataSource.fetchAvailableRewardsCarousel(userId)
      .doOnSuccess { data ->
        localDataSource.saveRewards(rewards = data.rewards, rewardState = RewardState.AVAILABLE, sweepState = true)
        localDataSource.saveRewardsPoints(rewardsPoints = data.points)
      }
  }

  override suspend fun getExpiredRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return expiredRewardsFetchDelegate.refresh(userId, refresh)
  }

  override suspend fun getActiveRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return activeRewardsFetchDelegate.refresh(userId, refresh)
  }

  override suspend fun getUsedRewards(userId: String, refresh: Boolean): Outcome<List<Reward>, Failure> {
    return usedRewardsFetchDelegate.refresh(userId, refresh)
  }

  override fun observeOverview(): Flow<LoyaltyWalletInfo?> {
    return localDataSource.observeOverview()
  }
}
