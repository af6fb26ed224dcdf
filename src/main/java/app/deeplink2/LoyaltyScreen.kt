/*
 * Defines a closed set of loyalty screens. Each subtype passes its fixed ScreenName to the base
 * constructor, and getScreenName returns that value.
 */
package app.deeplink2

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName

sealed class LoyaltyScreen(
    private val screenName: ScreenName,
) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName

    /**
     * screenAttributes may be null here, while CouponDetails requires a map.
     */
    data class CashBackDetails(
        val rebateId: String,
        val screenAttributes: Map<String, String>?,
        val storeLocatorEnabled: Boolean,
    ) : LoyaltyScreen(
        screenName = ScreenName.CashBackDetail,
    )

    data object ClippedCoupons : LoyaltyScreen(
        screenName = ScreenName.CouponsClipped,
    )

    /**
     * A null selectedCategoryId is allowed, so the category screen can open without a chosen
     * category.
     */
    data class CouponCategory(
        val selectedCategoryId: String?,
    ) : LoyaltyScreen(
        screenName = ScreenName.CouponCategoryDetails,
    )

    data class CouponDetails(
        val couponId: String,
        val screenAttributes: Map<String, String>,
        val storeLocatorEnabled: Boolean,
    ) : LoyaltyScreen(
        screenName = ScreenName.CouponDetail,
    )

    /**
     * Data objects carry no arguments, so every use of one screen is equal to every other.
     */
    data object Menu : LoyaltyScreen(
        screenName = ScreenName.CouponCategoryMenu,
    )

    data object RedeemedCoupons : LoyaltyScreen(
        screenName = ScreenName.CouponsRedeemed,
    )
}
