/*
 * Immutable view state holding a required CommonViewState and a CommonScreenViewState that
 * defaults to a new instance when omitted.
 */
package app.coupons.category

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

data class CouponCategoryCompositeViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
) : CommonViewStateHolder<CouponCategoryCompositeViewState>
