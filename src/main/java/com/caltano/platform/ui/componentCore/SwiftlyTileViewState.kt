/*
 * Describes a single tile with text, an optional image source and a skeleton flag, and builds an
 * image state with fixed styling from them.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticImage

public data class SwiftlyTileViewState(
    override val id: String = "",
    val text: String,
    val imageSource: SwiftlyImageSource?,
    val skeleton: Boolean = false
): Identifiable {

    public companion object {
        /**
         * Placeholder tile with fixed text and a semantic product image, marked skeleton.
         */
        public fun sample(): SwiftlyTileViewState = SwiftlyTileViewState(
            text = "Lorem ipsum",
            imageSource = SwiftlyImageSource.Semantic(SemanticImage.SwiftlyProductImage),
            skeleton = true
        )
    }

    /**
     * Computed once per instance from imageSource and skeleton, with the other settings fixed.
     * Being a body property, it is left out of equals, hashCode and copy's parameters.
     */
    private val imageViewState = SwiftlyImageViewState(
        source = imageSource,
        size = SwiftlyImageSize.XSmall,
        padding = SwiftlyImagePadding.None,
        background = SwiftlyImageBackground.Clear,
        skeleton = skeleton
    )
}
