package wallet

import ads3.AdsViewModel
import app.events.ExternalEvent
import app.events.ViewModel
import app.rennorix.OfferUseCase
import rewards.list.ShoppingListViewModel

/**
 * The loyalty home as its host sees it (`LoyaltyHomeViewModel`; the loyalty list names it `CouponsNavigator`): the
 * wallet, the clipped coupons carousel, the rewards carousel and two ad slots.
 */
interface CouponsNavigator : ViewModel<LoyaltyHomeArguments, LoyaltyHomeAction, WalletCompositeViewState, ExternalEvent> {
    val walletViewModel: CouponsViewModelFactoryImpl
    val couponsAndRebatesListViewModel: OfferUseCase
    val rewardListViewModel: ShoppingListViewModel
    val topAdsBannerViewModel: AdsViewModel
    val bottomAdsBannerViewModel: AdsViewModel
}
