/*
 * Holds the serializable state of the coupons list screen. It pairs the shared CommonViewState
 * with nullable sub-states for the vertical list, horizontal list, login dialog, refine bottom
 * sheet and refine menu. It also carries flags for disabled coupons and the app-rating dialog.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineMenuViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.serialization.Serializable
import app.events.CommonViewStateHolder

/**
 * Only areCouponsDisabled has a default. Callers must pass every other property, even when it is
 * null. When decoding, a missing areCouponsDisabled becomes false.
 */
@Serializable
public data class CouponsListViewState(
    override val commonViewState: CommonViewState,
    val areCouponsDisabled: Boolean = false,
    val verticalListViewState: SwiftlyVerticalListViewState?,
    val horizontalListViewState: SwiftlyHorizontalListViewState?,
    val logInDialogViewState: SwiftlyDialogViewState?,
    val refineBottomSheetViewState: SwiftlyBottomSheetViewState?,
    val refineMenuViewState: SwiftlyRefineMenuViewState?,
    val showAppRatingDialog: Boolean,
) : CommonViewStateHolder<CouponsListViewState>
