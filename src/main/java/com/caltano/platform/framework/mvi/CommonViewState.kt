package com.caltano.platform.framework.mvi

import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The screen-wide part of every view state, built from [CommonState] by createCommonViewState:
 * the load state, the error to show, and the toast, dialog and sheet over the screen.
 */
@Serializable
data class CommonViewState(
    val dataLoadState: LoadState = LoadState.Initialized,
    val commonDisplayError: CommonDisplayError? = null,
    @Contextual val toastAlertViewState: ToastAlertViewState? = null,
    @Contextual val dialogViewState: SwiftlyDialogViewState? = null,
    @Contextual val bottomSheetViewState: SwiftlyBottomSheetViewState? = null,
    val appRatingVisible: Boolean = false,
)
