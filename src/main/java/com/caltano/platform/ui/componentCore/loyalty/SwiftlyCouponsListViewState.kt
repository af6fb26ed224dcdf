/*
 * Holds, as one immutable value, everything a coupons list screen may show: a display mode,
 * separate vertical list and grid states for coupons and for rebates, a horizontal list, login and
 * phone-number dialogs, flags for the phone-number requirement and update success, a refine sheet,
 * an empty state, and the empty-list action and refresh callbacks.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.ui.componentCore.OldSwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.OldSwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyListEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalGridViewState
import com.caltano.platform.ui.componentCore.ViewStateBase
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * As a data class, equality and copy cover every property, including both callbacks, which compare
 * by reference. Those callbacks are marked Contextual, so serializing this type needs a serializer
 * for function types registered in the serializers module, or kotlinx.serialization fails at
 * runtime.
 */
@Serializable
public data class SwiftlyCouponsListViewState(
    override val id: String = "",
    val dataDisplayMode: CouponsContainerDataDisplayMode?,
    val couponsVerticalListViewState: OldSwiftlyVerticalListViewState<SwiftlyVCouponCardViewState>?,
    val rebatesVerticalListViewState: OldSwiftlyVerticalListViewState<SwiftlyVCouponCardViewState>?,
    val rebatesVerticalGridViewState: SwiftlyVerticalGridViewState<SwiftlyVCouponCardViewState>?,
    val couponsVerticalGridViewState: SwiftlyVerticalGridViewState<SwiftlyVCouponCardViewState>?,
    val horizontalListViewState: OldSwiftlyHorizontalListViewState<SwiftlyVCouponCardViewState>?,
    val logInDialogViewState: SwiftlyDialogViewState?,
    val showPhoneNumberRequiredDialog: Boolean,
    val phoneNumberDialogViewState: SwiftlyDialogViewState?,
    val showPhoneUpdateSuccess: Boolean,
    val refineSheetViewState: RefineSheetViewState?,
    val emptyStateViewState: SwiftlyListEmptyStateViewState?,
    @Contextual
    val onEmptyListActionClick: () -> Unit,
    @Contextual
    val onRefresh: () -> Unit,
) : ViewStateBase
