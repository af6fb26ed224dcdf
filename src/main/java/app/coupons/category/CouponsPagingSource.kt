package app.coupons.category

import app.events.ViewModel

/**
 * The coupon category screen's category tabs as the screen holds them (`CouponsPager`; the name the screen and its
 * Koin factory give it).
 */
internal interface CouponsPagingSource :
    ViewModel<CouponCategoryArguments, CouponCategoryEvent, CouponCategoryViewState, CouponCategoryAction> {
    fun sendIntent(intent: CouponCategoryEvent)
}
