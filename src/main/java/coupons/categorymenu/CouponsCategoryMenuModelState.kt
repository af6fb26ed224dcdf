/*
 * Model state of the coupon category menu: shared common state, the children's view state, loaded
 * categories and the user-clipped button flag.
 */
package coupons.categorymenu

import app.events.ViewStateMapper
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class CouponsCategoryMenuModelState(
    override val commonState: CommonState,
    val childrenViewState: CommonViewState,
    val categories: List<CouponCategory>,
    val showUserClippedButton: Boolean,
) : ViewStateMapper<CouponsCategoryMenuModelState> {
    override val commonViewState: CommonViewState
        get() = childrenViewState

    /**
     * Returns a copy with both shared states replaced, while the categories and the button flag
     * carry over unchanged.
     */
    override fun mapViewState(common: CommonState, childrenViewState: CommonViewState): CouponsCategoryMenuModelState =
        this.copy(commonState = common, childrenViewState = childrenViewState)
}
