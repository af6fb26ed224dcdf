package app.rating

/** Whether the shopper should be asked to rate the app (see [DefaultAppRatingInteractor]). */
interface AppRatingInteractor {
    suspend fun shouldRequestAppRatingForRewards(): Boolean

    suspend fun shouldRequestAppRatingForCoupons(): Boolean
}
