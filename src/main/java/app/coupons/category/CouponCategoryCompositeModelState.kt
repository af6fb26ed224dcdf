/*
 * Immutable state pairing a CommonState with the children's CommonViewState; both default to fresh
 * instances.
 */
package app.coupons.category

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class CouponCategoryCompositeModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<CouponCategoryCompositeModelState> {

    /**
     * Exposes the stored children state, so whatever mapViewState receives is what callers read
     * back.
     */
    override val commonViewState get() = childrenViewState

    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ) = copy(commonState = common, childrenViewState = childrenViewState)
}
