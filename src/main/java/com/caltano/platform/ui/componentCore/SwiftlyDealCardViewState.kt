/*
 * Holds the display state for a deal card: an image source, three texts, an optional flag and a
 * skeleton switch. At construction it also builds an extra-small image state with small padding,
 * which reuses the card's id and skeleton setting.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyDealCardViewState(
    override val id: String,
    val imageSource: SwiftlyImageSource,
    val titleText: String,
    val labelText: String,
    val subtitleText: String,
    val flag: SwiftlyFlagViewState?,
    val skeleton: Boolean = false,
): Identifiable {

    // Derived from the constructor values; serialized but not part of equals/copy.
    val image: SwiftlyImageViewState = SwiftlyImageViewState(
        id = id,
        source = imageSource,
        size = SwiftlyImageSize.XSmall,
        padding = SwiftlyImagePadding.Small,
        skeleton = skeleton,
    )

    companion object {
        // Returns a loading placeholder with blank texts and no flag. Because skeleton is true,
        // the derived image is built in skeleton state as well.
        fun sample(): SwiftlyDealCardViewState {
            return SwiftlyDealCardViewState(
                id = "",
                imageSource = SwiftlyImageSource.Remote(urlString = ""),
                titleText = "",
                labelText = "",
                subtitleText = "",
                flag = null,
                skeleton = true,
            )
        }

    }

}
