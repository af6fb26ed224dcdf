/*
 * Describes a vertical grid screen section: a headline, a list of identifiable items, the state
 * shown when the list is empty, and a flag marking placeholder content. The companion builds a
 * loading placeholder by filling the grid with copies of one item skeleton and pairing it with a
 * skeleton headline.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kmp.toKmpList
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyVerticalGridViewState<T : Identifiable>(
    override val id: String = "",
    val headlineViewState: SwiftlyHeadlineViewState,
    val items: KmpList<T>,
    val emptyStateViewState: SwiftlyEmptyStateViewState,
    val skeleton: Boolean = false,
) : Identifiable {
    public companion object {
        private const val SKELETON_COUNT = 4

        public fun <T : Identifiable> createSkeleton(
            itemSkeleton: T,
            count: Int,
        ): SwiftlyVerticalGridViewState<T> {
            val headlineSkeleton = SwiftlyHeadlineViewState.Skeleton()
            // Adds the same itemSkeleton reference count times, so count 3 gives three entries
            // pointing to one object, and a count of zero or below gives an empty list.
            val skeletonItems = buildList { repeat(count) { add(itemSkeleton) } }

            val emptyStateDefaultViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Plus,
                iconColor = SemanticColor.AccentsAccent,
                text = ""
            )

            // The id keeps its empty default, and skeleton is set true so this state is flagged as
            // placeholder content.
            return SwiftlyVerticalGridViewState(
                headlineViewState = headlineSkeleton,
                items = skeletonItems.toKmpList(),
                emptyStateViewState = emptyStateDefaultViewState,
                skeleton = true
            )
        }
    }
}
