/*
 * Keeps loyalty rewards and wallet info in memory behind the RewardsLocalDataSource contract. One
 * map flow holds every reward by internal id, and nullable per-state id lists record which ids
 * belong to each state. Getters resolve ids through that map, and bulk updates prune the map down
 * to ids still named by some list. Every suspend operation runs in the given context so the
 * mutable fields are read and written from one place, while observers receive the state flows
 * directly.
 */
package partner.api

import failure.Failure
import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.asOutcomeFailure
import outcome.asOutcomeSuccess
import rewards.RewardsLocalDataSource
import kotlin.coroutines.CoroutineContext

class InMemoryRewardsLocalDataSource(
    private val singleThreadedContext: CoroutineContext,
) : RewardsLocalDataSource {

    /**
     * Null means this state was never loaded, which differs from an empty list: getters fail on
     * null, and single-reward updates append only to lists that are non-null.
     */
    private var availableIds: List<String>? = null
    /**
     * Set only by updateWalletRewards and never read back by a getter; it only keeps wallet
     * rewards from being pruned out of the map.
     */
    private var unknownIds: List<String>? = null
    private var activeIds: List<String>? = null
    private var usedIds: List<String>? = null
    private var expiredIds: List<String>? = null
    private val walletInfoFlow = MutableStateFlow<LoyaltyWalletInfo?>(null)
    /**
     * Keyed by Reward.internalId; the single store that all id lists point into.
     */
    private val rewardsFlow = MutableStateFlow<Map<String, Reward>>(emptyMap())

    override suspend fun getExpiredRewards(): Outcome<List<Reward>, Failure> = withContext(singleThreadedContext) {
        expiredIds?.let { internalIds ->
            val localRewardsMap = rewardsFlow.value
            val localRewards = internalIds.mapNotNull { localRewardsMap[it] }
            // The check is on the whole map, not on the resolved list: with ids [x] and a map
            // holding only y, the result is an empty success.
            if (localRewardsMap.isEmpty()) {
                Failure.Unknown.asOutcomeFailure()
            } else {
                localRewards.asOutcomeSuccess()
            }
        } ?: Failure.Unknown.asOutcomeFailure()
    }

    /**
     * With addExisting the new ids are appended without removing duplicates; the set built below
     * collapses them.
     */
    override suspend fun updateRewardsList(rewards: List<Reward>, state: RewardState, addExisting: Boolean): Outcome<Unit, Unit> = withContext(singleThreadedContext) {
        try {
            when (state) {
                RewardState.AVAILABLE ->
                    availableIds = rewards.map { it.internalId }.let {
                        if (addExisting)
                            (availableIds.orEmpty() + it)
                        else
                            it
                    }
                RewardState.ACTIVE ->
                    activeIds = rewards.map { it.internalId }.let {
                        if (addExisting)
                            (activeIds.orEmpty() + it)
                        else
                            it
                    }
                RewardState.USED ->
                    usedIds = rewards.map { it.internalId }.let {
                        if (addExisting)
                            (usedIds.orEmpty() + it)
                        else
                            it
                    }
                RewardState.EXPIRED ->
                    expiredIds = rewards.map { it.internalId }.let {
                        if (addExisting)
                            (expiredIds.orEmpty() + it)
                        else
                            it
                    }
                // Thrown before any field changes and caught below, so these states return a
                // failure and leave all state as it was.
                RewardState.INSUFFICIENT_POINTS -> throw UnsupportedOperationException()
                RewardState.UNKNOWN -> throw UnsupportedOperationException()
            }
            val updatedRewards = rewards.associateBy { it.internalId }
            // The union of all lists decides which map entries survive. Example: available was [a,
            // b] and is replaced by [b], so a is dropped unless another list still names it.
            val rewardsToKeep = (unknownIds.orEmpty() + availableIds.orEmpty() + activeIds.orEmpty() + usedIds.orEmpty() + expiredIds.orEmpty()).toSet()

            rewardsFlow.update {
                // Filtering runs first and the incoming rewards are added after, so new objects
                // replace stale ones under the same id.
                val updatedList = it.toMutableMap().filterKeys { key -> key in rewardsToKeep }
                (updatedList + updatedRewards)
            }
            Unit.asOutcomeSuccess<Unit, Unit>()
        } catch (ex: Exception) {
            Unit.asOutcomeFailure()
        }
    }

    override suspend fun getUsedRewards(): Outcome<List<Reward>, Failure> = withContext(singleThreadedContext) {
        usedIds?.let { internalIds ->
            val localRewardsMap = rewardsFlow.value
            val localRewards = internalIds.mapNotNull { localRewardsMap[it] }
            if (localRewardsMap.isEmpty()) {
                Failure.Unknown.asOutcomeFailure()
            } else {
                localRewards.asOutcomeSuccess()
            }
        } ?: Failure.Unknown.asOutcomeFailure()
    }

    override suspend fun updateLoyaltyWalletInfo(walletInfo: LoyaltyWalletInfo): Unit = withContext(singleThreadedContext) {
        walletInfoFlow.value = walletInfo
    }

    override fun observeRewardsById(): Flow<Map<String, Reward>> = rewardsFlow

    /**
     * Looks up the map directly, so it finds any stored reward whatever its state list.
     */
    override suspend fun getRewardById(rewardId: String): Outcome<Reward, Failure> = withContext(singleThreadedContext) {
        rewardsFlow.value[rewardId]?.asOutcomeSuccess() ?: Failure.Unknown.asOutcomeFailure()
    }

    override suspend fun updateIndividualReward(reward: Reward): Outcome<String, Failure> = withContext(singleThreadedContext) {
        // The map is written before the state check, so a reward in an unsupported state is still
        // stored even though a failure is returned.
        rewardsFlow.update {
            it + Pair(reward.internalId, reward)
        }
        when (reward.state) {
            RewardState.ACTIVE -> {
                // Appends without checking for an existing entry, so the id can appear twice and
                // is then returned twice by getActiveRewards.
                activeIds = activeIds?.plus(reward.internalId)
                reward.internalId.asOutcomeSuccess()
            }

            RewardState.USED -> {
                usedIds = usedIds?.plus(reward.internalId)
                reward.internalId.asOutcomeSuccess()
            }
            RewardState.AVAILABLE,
            RewardState.EXPIRED,
            RewardState.UNKNOWN,
            RewardState.INSUFFICIENT_POINTS-> Failure.Unknown.asOutcomeFailure()
        }
    }

    override suspend fun activateReward(rewardId: String, result: ActivatedRewardResult): Unit = withContext(singleThreadedContext) {
        // An unknown id leaves the map unchanged, but the id is still appended to activeIds and
        // the wallet info is still replaced.
        rewardsFlow.update { rewards ->
            rewards[rewardId]?.let { reward ->
                rewards + Pair(rewardId, reward.copy(state = RewardState.ACTIVE))
            } ?: rewards
        }
        activeIds = activeIds?.plus(rewardId)
        // Replaces the wallet info as a whole with the figures from the activation result.
        walletInfoFlow.value = LoyaltyWalletInfo(
            result.endingBalance,
            result.pointsProgress,
            result.pointsNeededForNextReward,
            result.expiringPoints,
            result.addedRewardsCount,
        )
    }

    override suspend fun updateWalletRewards(rewards: List<Reward>): Outcome<Unit, Failure> = withContext(singleThreadedContext) {
        // Replaces the previous wallet ids outright, so ids missing from this call lose their
        // protection from pruning.
        unknownIds = rewards.map { it.internalId }
        val updatedRewards = rewards.associateBy { it.internalId }
        val rewardsToKeep = (unknownIds.orEmpty() + availableIds.orEmpty() + activeIds.orEmpty() + usedIds.orEmpty() + expiredIds.orEmpty()).toSet()

        rewardsFlow.update {
            val updatedList = it.toMutableMap().filterKeys { key -> key in rewardsToKeep }
            updatedList + updatedRewards
        }
        Unit.asOutcomeSuccess()
    }

    override suspend fun getActiveRewards(): Outcome<List<Reward>, Failure> = withContext(singleThreadedContext) {
        activeIds?.let { internalIds ->
            val localRewardsMap = rewardsFlow.value
            val localRewards = internalIds.mapNotNull { localRewardsMap[it] }
            if (localRewardsMap.isEmpty()) {
                Failure.Unknown.asOutcomeFailure()
            } else {
                localRewards.asOutcomeSuccess()
            }
        } ?: Failure.Unknown.asOutcomeFailure()
    }

    override fun observeWalletInfo(): Flow<LoyaltyWalletInfo?> {
        return walletInfoFlow
    }

    override suspend fun updatePointsBalance(pointsBalance: Int) = withContext(singleThreadedContext) {
        walletInfoFlow.update {
            // If no wallet info was stored yet, this stays null. Otherwise only the first field
            // takes the new balance and every other field is copied through unchanged.
            it?.copy(pointsBalance, it.pointsProgress, it.pointsNeededForNextLevel, it.expiringPoints, it.addedRewardsCount)
        }
    }
}
