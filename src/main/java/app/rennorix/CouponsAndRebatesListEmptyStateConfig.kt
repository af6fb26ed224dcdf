package app.rennorix

import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState

/**
 * Configuration to optionally alter internal empty state behaviour within coupons and
 * rebates list screen.
 *
 * @param showEmptyCarouselBrowseCategoryButton whether or not to show the browse category button in
 * the empty state.
 *
 * @param gridEmptyStateViewState If set, the view state to use for the empty state view of the
 * coupons grid.
 */
data class CouponsAndRebatesListEmptyStateConfig(
    val showEmptyCarouselBrowseCategoryButton: Boolean = true,
    val gridEmptyStateViewState: SwiftlyEmptyStateViewState? = null
)
