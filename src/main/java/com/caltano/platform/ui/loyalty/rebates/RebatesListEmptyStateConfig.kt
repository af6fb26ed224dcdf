/*
 * Serializable empty-state settings for a rebates list; both defaults let it be built with no
 * arguments.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import kotlinx.serialization.Serializable

@Serializable
public data class RebatesListEmptyStateConfig(
    val showEmptyCarouselBrowseCategoryButton: Boolean = true,
    val gridEmptyStateViewState: SwiftlyEmptyStateViewState? = null,
)
