package app.rennorix

import app.events.ExternalEvent
import app.events.ViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsListEvent

/**
 * The coupons-and-rebates list's view model as its hosts see it (`CouponsAndRebatesListViewModel`; the name its Koin
 * factory, the coupons-and-rebates screen, the coupon category and the loyalty home give it): a category change or
 * the ids to show go to both lists.
 */
interface OfferUseCase : ViewModel<CouponsAndRebatesListArguments, CouponsListEvent, CouponsAndRebatesListViewState, ExternalEvent> {
    fun sendIntent(intent: CouponsListEvent)
}
