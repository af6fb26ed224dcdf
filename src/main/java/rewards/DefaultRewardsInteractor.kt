package rewards

import failure.Failure
import app.loyalty.ActivatedRewardResult
import app.loyalty.LoyaltyWalletInfo
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import auth.AuthState
import auth.ZalteVoSource
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * Default implementation of AccountRepository that wraps RewardsRepository.
 * Automatically provides userId to rewards operations.
 *
 * @param rewardsRepository Repository for rewards data operations
 * @param zalteVoInteractor Interactor for accessing current user account (provides userId)
 */
class DefaultRewardsInteractor(
    private val rewardsRepository: RewardsRepository,
    private val zalteVoInteractor: ZalteVoSource
) : AccountRepository {

    /**
     * Gets the current authenticated user's ID, or "" if not authenticated or account unavailable.
     */
    private suspend fun getUserIdOrEmpty(): String {
        // Called on every rewards request and never forces a cache refresh, so each call reads the
        // account without asking for a fresh one.
        val accountOutcome = zalteVoInteractor
            .getZalteVoWithAuth(forceRefresh = false)

        val accountWithAuth = accountOutcome.data
        // When the outcome carries no account data, the result is "" rather than the failure
        // reaching the caller.
        if (accountWithAuth == null) return ""

        val userId = accountWithAuth.zalteVo?.swiftlyShopperId
        val isAuthenticated = accountWithAuth.authStatus is AuthState.AuthStateAuthenticated
        // The shopper id is passed on only when the auth state is Authenticated. Any other state
        // yields "", even when an id is present.
        return if (isAuthenticated) userId ?: "" else ""
    }

    /**
     * Lookup by reward id needs no user, so no account is fetched here.
     */
    override fun getRewardsByIds(rewardIds: List<String>): Flow<List<Reward>> {
        return rewardsRepository.rewardsByIdsFlow(rewardIds)
    }

    override suspend fun getRewardById(rewardId: String, forceRefresh: Boolean): Outcome<Reward, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        // An empty userId still reaches the repository. The call is not skipped when signed out,
        // and the same holds for every bridged method below.
        return rewardsRepository.getRewardById(userId, rewardId, forceRefresh)
    }

    override suspend fun activateReward(rewardId: String): Outcome<ActivatedRewardResult, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.activateReward(userId, rewardId)
    }

    override suspend fun getAllAvailableRewardsCarousel(forceRefresh: Boolean): Outcome<RewardsWithPoints, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.getAllAvailableRewardsCarousel(userId, forceRefresh)
    }

    override suspend fun getActiveRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.getActiveRewards(userId, forceRefresh)
    }

    override fun observeRewardsSummary(): Flow<LoyaltyWalletInfo?> {
        // Pure delegation - no userId needed
        return rewardsRepository.observeOverview()
    }

    override suspend fun getAllAvailableRewards(forceRefresh: Boolean): Outcome<RewardsWithPoints, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.getAllAvailableRewards(userId, forceRefresh)
    }

    override suspend fun getUsedRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.getUsedRewards(userId, forceRefresh)
    }

    override suspend fun getExpiredRewards(forceRefresh: Boolean): Outcome<List<Reward>, Failure> {
        // Bridge: automatically provides userId to focused operation
        val userId = getUserIdOrEmpty()
        return rewardsRepository.getExpiredRewards(userId, forceRefresh)
    }
}
