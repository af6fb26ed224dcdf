package coupons.categorymenu

import ads3.AdsViewModel
import app.events.ExternalEvent
import app.events.ViewModel
import feature.currentstore.presentation.UsersCurrentStoreViewModel

/**
 * The coupon category menu as its host sees it (the first screen of the coupons context, `LoyaltyScreen.Menu`; the
 * loyalty list names it `CartViewModel`): the coupon categories as a grid, the ad slot and the current store.
 */
interface CouponsCategoryMenuViewModel :
    ViewModel<CouponsCategoryMenuArguments, CouponsCategoryMenuIntent, CouponsCategoryMenuViewState, ExternalEvent> {
    val adsViewModel: AdsViewModel
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel

    fun sendIntent(intent: CouponsCategoryMenuIntent)
}
