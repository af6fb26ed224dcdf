package com.caltano.platform.framework.mvi

import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import kotlinx.serialization.Serializable

/** Error shown either as an alert or as an empty state. */
@Serializable
sealed class CommonDisplayError {

    @Serializable
    data class Alert(val alertViewState: SwiftlyAlertViewState) : CommonDisplayError()

    @Serializable
    data class EmptyState(val emptyStateViewState: SwiftlyEmptyStateViewState) :
        CommonDisplayError()
}
