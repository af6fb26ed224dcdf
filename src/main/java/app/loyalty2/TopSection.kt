package app.loyalty2

/**
 * The loyalty card's top section (in no file: written from `SwiftlyLoyaltyCardViewState` and the wallet's card mapper):
 * the greeting with the shopper's name and, as the card config chooses, the clipped coupons and added rewards counts
 * with their captions.
 */
sealed class TopSection {
    abstract val userName: String
    abstract val welcomeText: String

    data class AllElements(
        override val userName: String,
        val clippedCouponsCount: String,
        val clippedCouponsContextText: String,
        val addedRewardsCount: String,
        val addedRewardsContextText: String,
        override val welcomeText: String,
    ) : TopSection()

    data class NoCoupons(
        override val userName: String,
        val addedRewardsCount: String,
        val addedRewardsContextText: String,
        override val welcomeText: String,
    ) : TopSection()

    data class NoRewards(
        override val userName: String,
        val clippedCouponsCount: String,
        val clippedCouponsContextText: String,
        override val welcomeText: String,
    ) : TopSection()

    data class NoRewardsAndNoCoupons(
        override val userName: String,
        override val welcomeText: String,
    ) : TopSection()
}
