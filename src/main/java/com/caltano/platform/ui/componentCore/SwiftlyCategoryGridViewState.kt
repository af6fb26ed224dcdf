/*
 * Holds the tiles, tap callback and skeleton flag of a category grid, and builds a loading
 * placeholder filled with sample tiles.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.toKmpList

/*
 * State of a category grid.
 */
data class SwiftlyCategoryGridViewState(
    override val id: String = "",
    val categories: KmpList<SwiftlyTileViewState>,
    val onClick: (String) -> Unit = CategoryGridDefaultOnClick,
    val skeleton: Boolean = false
) : Identifiable {

    /**
     * Shared no-op callback, so grids built without onClick ignore taps.
     */
    private object CategoryGridDefaultOnClick : (String) -> Unit {
        override fun invoke(id: String) {}
    }

    companion object {
        fun createSkeleton(
            count: Int = 6
        ): SwiftlyCategoryGridViewState {
            val temp = mutableListOf<SwiftlyTileViewState>()

            // Count 6 adds six samples; zero or negative counts give an empty grid.
            for (index in 0 until count ) {
                temp.add(SwiftlyTileViewState.sample())
            }

            return SwiftlyCategoryGridViewState(
                categories = temp.toList().toKmpList(),
                skeleton = true
            )
        }
    }
}
