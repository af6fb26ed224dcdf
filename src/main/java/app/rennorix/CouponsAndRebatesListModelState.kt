/*
 * Holds the coupons and rebates list state: the layout, the ad placement, and the coupon and
 * rebate list view states. It also carries the shared common state and view state, which the
 * framework swaps in through mapViewState.
 */
package app.rennorix

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsLayout
import com.caltano.platform.ui.loyalty.coupons.CouponsListViewState
import com.caltano.platform.ui.loyalty.rebates.RebatesListViewState

/**
 * The four content fields are nullable but have no defaults, so every caller must pass each of
 * them, null included.
 */
data class CouponsAndRebatesListModelState(
    override val commonState: CommonState = CommonState(),
    override val commonViewState: CommonViewState = CommonViewState(),
    val dataDisplayMode: CouponsLayout?,
    val adPlacementViewState: SwiftlyAdPlacementViewState?,
    val couponsListViewState: CouponsListViewState?,
    val rebatesListViewState: RebatesListViewState?
) : ViewStateMapper<CouponsAndRebatesListModelState> {
    /**
     * Returns a new copy with only the two shared states replaced; layout, ad and list fields
     * carry over unchanged.
     */
    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): CouponsAndRebatesListModelState = copy(commonState = common, commonViewState = childrenViewState)
}
