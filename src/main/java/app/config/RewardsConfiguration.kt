/*
 * Reward settings; rewards start disabled and expiry dates default to the ScanRebateStrategy
 * format.
 */
package app.config

import dates.ExpiryDateFormat

data class RewardsConfiguration(
    val rewardsEnabled: Boolean = false,
    val rewardsHistoryUrl: String = "https://www.rewards.example",
    val rewardsExpiryDateFormat: ExpiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
    val shouldShowAdditionalRewardContent: Boolean = false,
)
