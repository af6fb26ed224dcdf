/*
 * Serializable state for a vertical list with a headline, identifiable items, an empty-state view,
 * a style and a skeleton flag; the companion builds a placeholder instance filled with repeated
 * copies of one item.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.toKmpList
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class OldSwiftlyVerticalListViewState<T : Identifiable>(
    override val id: String = "",
    val headlineViewState: SwiftlyHeadlineViewState,
    val items: KmpList<T>,
    val emptyStateViewState: SwiftlyEmptyStateViewState,
    val style: Style = Style.List,
    val skeleton: Boolean = false,
) : Identifiable {

    public companion object {
        // Placeholder state holding `count` copies of the given item skeleton.
        public fun <T: Identifiable> createSkeleton(
            itemSkeleton: T, count: Int, style: Style
        ): OldSwiftlyVerticalListViewState<T> {
            val headlineSkeleton = SwiftlyHeadlineViewState.Skeleton()
            // The same itemSkeleton instance is added count times, so count 3 gives three entries
            // that all share one id; a count of zero or below gives an empty list.
            val items = buildList { repeat(count) { add(itemSkeleton) } }.toKmpList()

            // The empty state has blank text.
            val emptyState: SwiftlyEmptyStateViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Plus,
                iconColor = SemanticColor.AccentsAccent,
                text = ""
            )

            // The id is left at its default and skeleton is set to true.
            return OldSwiftlyVerticalListViewState(
                headlineViewState = headlineSkeleton,
                items = items,
                emptyStateViewState = emptyState,
                style = style,
                skeleton = true
            )
        }
    }
}
