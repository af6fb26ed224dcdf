/*
 * Holds common screen settings: an optional top bar state and pull-to-refresh, off by default.
 */
package com.caltano.platform.framework.mvi

import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.serialization.Serializable

/**
 * Serialization requires the top bar state type to be serializable too.
 */
@Serializable
data class CommonScreenViewState(
    val topBarViewState: SwiftlyTopBarViewState? = null,
    val pullToRefreshEnabled: Boolean = false,
)
