/*
 * Holds a deal card's serializable display state and derives an extra-large, unpadded image state
 * from its id, image source and skeleton flag.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyDealCardCoreViewState(
    override val id: String = "",
    val imageSource: SwiftlyImageSource?,
    val titleText: String,
    val labelText: String,
    val subtitleText: String,
    val flag: SwiftlyFlagViewState?,
    val skeleton: Boolean = false
) : Identifiable {
    /**
     * Declared in the body, so equals, hashCode and toString ignore it, and copy rebuilds it from
     * the new values.
     */
    val image: SwiftlyImageViewState = SwiftlyImageViewState(
        id = id,
        source = imageSource,
        size = SwiftlyImageSize.XLarge,
        padding = SwiftlyImagePadding.None,
        skeleton = skeleton
    )

    companion object {
        // Placeholder card with empty texts and no image or flag; skeleton also reaches the
        // derived image.
        fun createSkeleton() = SwiftlyDealCardCoreViewState(
            imageSource = null,
            titleText = "",
            labelText = "",
            subtitleText = "",
            flag = null,
            skeleton = true
        )
    }
}
