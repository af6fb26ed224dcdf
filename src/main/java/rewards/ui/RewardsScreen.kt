/*
 * Each screen carries the analytics name returned by getScreenName; RewardsHistory reports the
 * same name as RedeemedRewards.
 */
package rewards.ui

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName

/**
 * Rewards screens with [ScreenName] analytics wrap.
 */
sealed class RewardsScreen(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName

    data object AllRewards : RewardsScreen(ScreenName.LoyaltyRewardCenter)
    data object AddedRewards : RewardsScreen(ScreenName.LoyaltyAddedRewards)
    data object RedeemedRewards : RewardsScreen(ScreenName.LoyaltyRedeemedRewards)
    data object RewardsHistory : RewardsScreen(ScreenName.LoyaltyRedeemedRewards)
    /**
     * rewardId is private and getScreenName does not use it, so every details screen reports the
     * same name, while the id still counts in data class equality.
     */
    data class RewardDetails(private val rewardId: String) : RewardsScreen(ScreenName.LoyaltyRewardDetail)
}
