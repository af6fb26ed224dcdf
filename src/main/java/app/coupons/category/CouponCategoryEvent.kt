/*
 * Two events: search clicked, and category changed with a nullable id.
 */
package app.coupons.category

import app.events.EventMarker

sealed class CouponCategoryEvent : EventMarker {
    data object OnSearchClicked : CouponCategoryEvent()
    data class OnCategoryChanged(val categoryId: String?) : CouponCategoryEvent()
}
