/*
 * Holds display switches and the expiry date format for challenges.
 */
package app.config

import dates.ExpiryDateFormat

/**
 * No equals override, so instances compare by identity.
 */
class ChallengesConfiguration(
    val showChallenges: Boolean = false,
    val showProgressBar: Boolean = false,
    val expiryDateFormat: ExpiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
    val showTimer: Boolean = false,
    val showDescription: Boolean = false,
    val showExpiry: Boolean = true,
    val showRewardsLink: Boolean = false
)
