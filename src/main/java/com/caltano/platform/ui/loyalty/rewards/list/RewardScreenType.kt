package com.caltano.platform.ui.loyalty.rewards.list

/** Which of the shopper's rewards a rewards list screen shows (the list's filter, as the screen names it). */
enum class RewardScreenType {
    AllRewards,
    AddedRewards,
    RedeemedRewards,
}
