package app.rennorix

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsListViewState

/** The coupons list's view model as its host sees it (DefaultCouponsListViewModel). */
interface CouponListUseCase : ViewModel<CouponsListArguments, CouponsEvent, CouponsListViewState, CouponsListExternalEvent> {
    fun sendIntent(intent: CouponsEvent)
}
