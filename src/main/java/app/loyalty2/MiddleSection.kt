/*
 * Describes the loyalty card's middle area as one of four layouts, chosen by whether
 * expiring-points text and a progress bar appear, with every layout also carrying reward points
 * and a label.
 */
package app.loyalty2

/**
 * The base keeps points and label private, so each subclass redeclares them as its own public
 * properties.
 */
sealed class MiddleSection(
    private val rewardPoints: String,
    private val pointsLabel: String,
) {
    /**
     * None has no fields of its own and hands fixed placeholder values to the base.
     */
    data object None : MiddleSection("0", "")

    data class NoProgressBar(
        val rewardPoints: String,
        val pointsLabel: String,
        val expiringRewardPointsText: String,
        val expiringRewardPointsExpiryDate: String,
    ) : MiddleSection(rewardPoints, pointsLabel)

    data class NoExpiry(
        val rewardPoints: String,
        val pointsLabel: String,
        val progress: Float,
        val pointsToNextReward: String,
    ) : MiddleSection(rewardPoints, pointsLabel)

    data class AllElements(
        val rewardPoints: String,
        val pointsLabel: String,
        val expiringRewardPointsText: String,
        val expiringRewardPointsExpiryDate: String,
        val progress: Float,
        val pointsToNextReward: String,
    ) : MiddleSection(rewardPoints, pointsLabel)
}
