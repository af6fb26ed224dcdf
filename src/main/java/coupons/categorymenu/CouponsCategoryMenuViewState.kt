/*
 * Render state for the coupon category menu screen, holding common and screen view state, the top
 * bar, the user-clipped button flag and the category grid.
 */
package coupons.categorymenu

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyCategoryGridViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState

data class CouponsCategoryMenuViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val showUserClippedButton: Boolean,
    val topBarViewState: SwiftlyTopBarViewState,
    val swiftlyCategoryGridViewState: SwiftlyCategoryGridViewState = SwiftlyCategoryGridViewState.createSkeleton(),
) : CommonViewStateHolder<CouponsCategoryMenuViewState>
