package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * Serializable view state for an action with a title, a cost kept as text, a nested button state,
 * and a skeleton flag that defaults to false.
 */
@Serializable
data class SwiftlyTotalActionViewState(
    override val id: String = "",
    val title: String,
    val cost: String,
    val buttonViewState: SwiftlyButtonViewState,
    val isSkeleton: Boolean = false
) : ActionViewState
