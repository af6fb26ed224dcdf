/*
 * External events, each naming one flow to start: clipped or redeemed coupons, the category menu,
 * one coupon category, or coupon or rebate details.
 */
package app.start.actions

import app.events.ExternalEvent

sealed class StartAction: ExternalEvent {
    data object StartClippedCoupons: StartAction()

    data object StartRedeemedCoupons: StartAction()

    data object StartCategoryMenu: StartAction()

    data class StartCouponCategory(
        val categoryId: String?
    ): StartAction()

    /**
     * Only the ID is required; attributes default to an empty map and the store locator to
     * enabled.
     */
    data class StartCouponDetails(
        val couponId: String,
        val screenAttributes: Map<String, String> = emptyMap(),
        val storeLocatorEnabled: Boolean = true
    ): StartAction()

    data class StartRebateDetails(
        val rebateId: String,
        val screenAttributes: Map<String, String> = emptyMap(),
        val storeLocatorEnabled: Boolean = true
    ): StartAction()
}
