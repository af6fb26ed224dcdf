/*
 * Holds an enable flag and five integer app-rating settings, each with a constructor default.
 */
package app.config

public data class AppRatingConfiguration(
    val appRatingEnabled: Boolean = true,
    val clippedCouponCountForRating: Int = 7,
    val redeemedCouponCountForRating: Int = 1,
    val userSessionCount: Int = 7,
    val purchasedRewardCountForRating: Int = 2,
    val requestDelayDays: Int = 5,
) {
    public companion object {
        /**
         * These are the same values as the constructor defaults, so default() equals
         * AppRatingConfiguration(), and changing a default means editing both places.
         */
        public fun default():AppRatingConfiguration = AppRatingConfiguration(
            appRatingEnabled = true,
            clippedCouponCountForRating = 7,
            redeemedCouponCountForRating = 1,
            userSessionCount = 7,
            purchasedRewardCountForRating = 2,
            requestDelayDays = 5,
        )
    }
}
