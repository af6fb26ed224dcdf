/*
 * Groups narrative items with a divider state and a skeleton flag; id defaults to an empty string.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList

data class SwiftlyNarrativeListViewState(
    override val id: String = "",
    val narratives: KmpList<SwiftlyNarrativeViewState>,
    val dividerViewState: SwiftlyDividerViewState,
    val isSkeleton: Boolean = false,
) : Identifiable {
    companion object
}
