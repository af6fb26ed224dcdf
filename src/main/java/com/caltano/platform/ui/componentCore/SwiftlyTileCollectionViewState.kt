/*
 * Describes a titled group of tiles, with a skeleton flag and a click callback that receives a
 * String id and an Int position.
 */
package com.caltano.platform.ui.componentCore

public data class SwiftlyTileCollectionViewState(
    override val id: String = "",
    val title: String,
    val categories: List<SwiftlyTileViewState>,
    val onCategoryClicked: (id: String, position: Int) -> Unit = { _, _ -> },
    val skeleton: Boolean = false
): Identifiable {

    public companion object {
        /**
         * Builds a skeleton placeholder: an empty title and ten copies of
         * SwiftlyTileViewState.sample(), each also marked skeleton.
         */
        public fun sample(): SwiftlyTileCollectionViewState =
            SwiftlyTileCollectionViewState(
                title = "", categories = List(10) { SwiftlyTileViewState.sample() }, skeleton = true
            )
    }
}
