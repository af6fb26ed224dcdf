/*
 * User intents for the coupon category menu: a search tap, or a category tap by id.
 */
package coupons.categorymenu

import app.events.EventMarker

sealed class CouponsCategoryMenuIntent : EventMarker {
    data object OnSearchClicked : CouponsCategoryMenuIntent()
    data class OnCouponCategoryClicked(val categoryId: String) : CouponsCategoryMenuIntent()
}
