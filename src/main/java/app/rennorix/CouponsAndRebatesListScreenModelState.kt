/*
 * Pairs the screen's coupons-and-rebates state with its rendered view state, alongside the shared
 * common state that mapViewState replaces.
 */
package app.rennorix

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState

data class CouponsAndRebatesListScreenModelState(
    val screenCouponState: CouponsAndRebatesListState?,
    val couponsAndRebatesListViewState: CouponsAndRebatesListViewState?,
    override val commonState: CommonState = CommonState(),
    override val commonViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<CouponsAndRebatesListScreenModelState> {
    /**
     * Copies rather than mutates, so the previous state instance stays as it was and both content
     * fields carry over.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): CouponsAndRebatesListScreenModelState = copy(commonState = common, commonViewState = childrenViewState)
}
