package app.rennorix

import app.events.ExternalEvent
import app.events.ViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListScreenViewState
import com.caltano.platform.ui.loyalty.coupons.EmptyStateEvent
import rennorix.CouponsAndRebatesListScreenArguments

/**
 * The coupons-and-rebates screen as its host sees it (`DefaultCouponsAndRebatesListScreenCompositeViewModel`; the
 * name its Koin factory gives it): the list it holds (the host sends the list's intents to it).
 */
interface ProductUseCase :
    ViewModel<CouponsAndRebatesListScreenArguments, EmptyStateEvent, CouponsAndRebatesListScreenViewState, ExternalEvent> {
    val couponsAndRebatesListViewModel: OfferUseCase
}
