/*
 * Decides whether to prompt the user for an app rating from the rating config, the time since the
 * last prompt and the user's reward or coupon counts. Each public check runs on the injected
 * dispatcher and passes its count test to a shared gate, which stamps a new request time only when
 * every condition passes.
 */
package app.rating

import interactor.BaseInteractor
import app.config.ConfigProvider
import app.coupons.CouponApi
import app.util2.SystemTimeProvider
import auth.SettingsService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import rewards.AccountRepository

class DefaultAppRatingInteractor(
    private val appConfigurationProvider: ConfigProvider,
    private val couponsInteractor: CouponApi,
    private val settingsInteractor: SettingsService,
    private val rewardsInteractor: AccountRepository,
    private val timeProvider: SystemTimeProvider,
    dispatcher: CoroutineDispatcher
) : BaseInteractor(dispatcher), AppRatingInteractor {
    
    /**
     * A threshold of zero or less disables this criterion; with threshold 5, five clipped coupons
     * pass and four do not.
     */
    private fun isCouponCountForRatingMet(clippedCount: Int) =
        appConfigurationProvider.appRatingConfig.clippedCouponCountForRating.let {
            it > 0 && clippedCount >= it
        }

    /**
     * Compares the redeemed-coupon count against redeemedCouponCountForRating, with the same
     * zero-disables rule.
     */
    private fun isPurchasedRewardCountForRatingMet(redeemedCount: Int) =
        appConfigurationProvider.appRatingConfig.redeemedCouponCountForRating.let {
            it > 0 && redeemedCount >= it
        }

    private suspend fun shouldRequestRatingInternal(
        block: suspend () -> Boolean
    ): Boolean {

        // Rating must be enabled and the delay since the last request must have passed
        val shouldRequest = appConfigurationProvider.appRatingConfig.appRatingEnabled &&
                timeDelayHasExpired() && block.invoke()

        // The && chain short-circuits, so the count queries in block run only when rating is
        // enabled and the delay has passed.
        if (shouldRequest) {
            //  Only update last ask timestamp if successful
            settingsInteractor.setAppRatingLastRequestTimestamp()
        }

        return shouldRequest
    }

    private suspend fun timeDelayHasExpired(): Boolean {
        // With no stored timestamp this returns false, so the gate fails.
        val timestamp = settingsInteractor.getAppRatingLastRequestTimestamp().data ?: return false
        // Converts days to milliseconds; for example, 3 days gives 259,200,000 ms.
        val delayRequestMs = appConfigurationProvider.appRatingConfig.requestDelayDays * 60 * 60 * 24 * 1000L
        return timeProvider.currentTimeMillis() >= timestamp + delayRequestMs
    }

    override suspend fun shouldRequestAppRatingForRewards() = withContext(dispatcher) {
        shouldRequestRatingInternal {
            val requestAppRatingConfig = appConfigurationProvider.appRatingConfig

            val rewards = rewardsInteractor.getActiveRewards(true).data
            // Unlike the coupon thresholds, a zero threshold here does not disable the check: any
            // non-empty list passes.
            return@shouldRequestRatingInternal !rewards.isNullOrEmpty() &&
                    rewards.size >= requestAppRatingConfig.purchasedRewardCountForRating
        }
    }

    override suspend fun shouldRequestAppRatingForCoupons() = withContext(dispatcher) {
        shouldRequestRatingInternal {

            // Missing data counts as zero coupons.
            val clippedCouponCount = couponsInteractor.getClippedCoupons(null).data?.coupons?.size ?: 0
            val offersCount = couponsInteractor.getRedeemedCoupons().data?.coupons?.size ?: 0

            // If either threshold is met it's good enough...
            return@shouldRequestRatingInternal isCouponCountForRatingMet(clippedCouponCount) ||
                    isPurchasedRewardCountForRatingMet(offersCount)
        }
    }
}
