package rennorix

import app.events.ModelStateFactory
import app.rennorix.CouponsAndRebatesListScreenModelState

/** The coupons-and-rebates screen's first state: no list state and no view state of its list yet. */
object CouponsAndRebatesListScreenInitialState : ModelStateFactory<CouponsAndRebatesListScreenModelState> {
    override fun create() = CouponsAndRebatesListScreenModelState(screenCouponState = null, couponsAndRebatesListViewState = null)
}
