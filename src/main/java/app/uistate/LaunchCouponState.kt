/*
 * Navigation results for a launched coupon: a dismissal, or category details with an optional id.
 */
package app.uistate

import app.nav.context.NavigationResult

sealed class LaunchCouponState : NavigationResult {
    data object Dismissed : LaunchCouponState()

    data class LaunchCouponCategoryDetails(val categoryId: String?) : LaunchCouponState()
}
