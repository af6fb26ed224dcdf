/*
 * Lists the ways issuing a reward can fail, each entry carrying a string that toString returns, so
 * encode and decode convert through that same text.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
enum class IssueRewardError(val value: String) {
    NonexistentReward("NonexistentReward"),
    RewardNotActive("RewardNotActive"),
    RewardHasExpired("RewardHasExpired"),
    RewardAlreadyIssuedToCustomer("RewardAlreadyIssuedToCustomer"),
    IssueRewardTransactionFailed("IssueRewardTransactionFailed"),
    IssueRewardTenantLogicFailed("IssueRewardTenantLogicFailed"),
    ;

    override fun toString(): String = value

    companion object {
        /**
         * Returns null for anything that is not an entry, even a string that matches an entry's
         * text.
         */
        fun encode(data: Any?): String? = if (data is IssueRewardError) "$data" else null

        // Matches the same entry or one whose string form equals the input, ignoring case.
        fun decode(data: Any?): IssueRewardError? = data?.let {
            // Null input has already returned null; an input such as "rewardnotactive" lowercases
            // to match RewardNotActive.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
