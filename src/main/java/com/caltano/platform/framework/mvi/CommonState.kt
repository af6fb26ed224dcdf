/*
 * Holds the state every screen shares: the data load status, an optional failure, and optional
 * toast, dialog and bottom sheet states plus an app-rating flag.
 */
package com.caltano.platform.framework.mvi

import failure.Failure
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState

/**
 * Every field has a default, so CommonState() means initialized, with no error and nothing shown.
 */
data class CommonState(
    val dataLoadState: LoadState = LoadState.Initialized,
    val error: Failure? = null,
    val toastAlertViewState: ToastAlertViewState? = null,
    val dialogViewState: SwiftlyDialogViewState? = null,
    val bottomSheetViewState: SwiftlyBottomSheetViewState? = null,
    val appRatingVisible: Boolean = false,
)
