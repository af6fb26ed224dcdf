/*
 * Groups what the coupons and rebates screen renders: a vertical list each for coupons and
 * rebates, a horizontal list, a login dialog, a refine sheet and menu, and an app-rating flag.
 */
package app.rennorix

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineMenuViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState

/**
 * No field has a default, so commonViewState, showAppRatingDialog and every nullable component
 * must be passed explicitly, unlike the model states, whose shared states default.
 */
data class CouponsAndRebatesListViewState(
    override val commonViewState: CommonViewState,
    val couponsVerticalListViewState: SwiftlyVerticalListViewState?,
    val rebatesVerticalListViewState: SwiftlyVerticalListViewState?,
    val horizontalListViewState: SwiftlyHorizontalListViewState?,
    val logInDialogViewState: SwiftlyDialogViewState?,
    val refineBottomSheetViewState: SwiftlyBottomSheetViewState?,
    val refineMenuViewState: SwiftlyRefineMenuViewState?,
    val showAppRatingDialog: Boolean,
) : CommonViewStateHolder<CouponsAndRebatesListViewState>
