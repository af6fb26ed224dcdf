/*
 * Holds what the coupon category screen draws: a top bar, category tabs, an optional toast, and
 * the common view state that CommonViewStateHolder requires.
 */
package app.coupons.category

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyCategoryTabsViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState

internal data class CouponCategoryViewState(
    val topBarViewState: SwiftlyTopBarViewState,
    val categoryPickerViewState: SwiftlyCategoryTabsViewState,
    val toastAlertViewState: ToastAlertViewState?,
    override val commonViewState: CommonViewState,
) : CommonViewStateHolder<CouponCategoryViewState>
