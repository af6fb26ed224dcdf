package rennorix

import app.events.ModelStateFactory
import app.rennorix.CouponsAndRebatesListModelState

/** The coupons-and-rebates list's first state: no layout yet and neither list's view state. */
object CouponsAndRebatesListInitialState : ModelStateFactory<CouponsAndRebatesListModelState> {
    override fun create() = CouponsAndRebatesListModelState(
        dataDisplayMode = null,
        adPlacementViewState = null,
        couponsListViewState = null,
        rebatesListViewState = null,
    )
}
