/*
 * Holds the display state for a horizontal list of identifiable items, with a headline, an
 * optional ad placement and a button for the empty case. The empty button's view state is derived
 * from the given content when the object is built, and a companion factory builds a loading
 * placeholder.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.toKmpList
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class OldSwiftlyHorizontalListViewState<T : Identifiable>(
    override val id: String = "",
    val headlineViewState: SwiftlyHeadlineViewState,
    val adPlacementViewState: SwiftlyAdPlacementViewState?,
    val items: KmpList<T>,
    val emptyButtonContent: SwiftlyButtonContent,
    @Contextual val emptyButtonAction: () -> Unit,
    val skeleton: Boolean = false
) : Identifiable {
    /**
     * Only the content varies; style, state and height are fixed here for every instance.
     */
    val emptyButtonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
        content = emptyButtonContent,
        style = SwiftlyButtonStyle.Primary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Short
    )

    companion object {
        // Fills all ten slots with the same given item, with a skeleton headline, no ad, a no-op
        // button action and the skeleton flag set.
        fun <T : Identifiable> createSkeleton(itemSkeleton: T) =
            OldSwiftlyHorizontalListViewState<T>(
                headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
                adPlacementViewState = null,
                items = List(10) { itemSkeleton }.toKmpList(),
                emptyButtonAction = {},
                emptyButtonContent = SwiftlyButtonContent.Text(text = ""),
                skeleton = true
            )
    }
}
