/*
 * Defines the two external events a coupon category screen can emit: search pressed and category
 * changed.
 */
package app.coupons.category

import app.events.ExternalEvent

sealed class CouponCategoryAction : ExternalEvent {
    data object DidPressSearch : CouponCategoryAction()
    data class DidChangeCategory(val categoryId: String?) : CouponCategoryAction()
}
