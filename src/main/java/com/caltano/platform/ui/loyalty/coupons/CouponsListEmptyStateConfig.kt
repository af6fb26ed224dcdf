package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import kotlinx.serialization.Serializable

/**
 * Holds the state used to customise the empty state for the various
 * Coupons lists.
 *
 * @param showEmptyCarouselBrowseCategoryButton - controls if the "Browse Category" button is shown when the
 *     coupons carousel is empty.
 * @param gridEmptyStateViewState - optional [SwiftlyEmptyStateViewState] used when the coupons grid is empty.
 */
@Serializable
public data class CouponsListEmptyStateConfig(
    public val showEmptyCarouselBrowseCategoryButton: Boolean = true,
    public val gridEmptyStateViewState: SwiftlyEmptyStateViewState? = null,
)
