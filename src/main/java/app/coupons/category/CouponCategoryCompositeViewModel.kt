package app.coupons.category

import ads3.AdsViewModel
import app.events.ExternalEvent
import app.events.ViewModel
import app.rennorix.OfferUseCase
import feature.currentstore.presentation.UsersCurrentStoreViewModel

/**
 * The coupon category screen as its host sees it (`CouponCategoryViewModel`; its Koin factory names it
 * `CouponsBannerUseCase`): the category tabs, the coupons-and-rebates list, the current store and two ad slots.
 */
internal interface CouponCategoryCompositeViewModel :
    ViewModel<CouponCategoryCompositeArguments, CouponCategoryCompositeEvent, CouponCategoryCompositeViewState, ExternalEvent> {
    val couponCategoryViewModel: CouponsPagingSource
    val couponsAndRebatesListViewModel: OfferUseCase
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel
    val topAdsViewModel: AdsViewModel
    val bottomAdsViewModel: AdsViewModel
}
