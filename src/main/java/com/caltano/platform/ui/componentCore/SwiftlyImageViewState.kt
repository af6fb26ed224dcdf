/*
 * Holds the display state of one image: source, size, padding, background and a skeleton flag,
 * plus an Identifiable id.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyImageViewState(
    override val id: String = "",
    val source: SwiftlyImageSource?,
    val size: SwiftlyImageSize,
    val padding: SwiftlyImagePadding = SwiftlyImagePadding.Small,
    val background: SwiftlyImageBackground = SwiftlyImageBackground.Lightbox,
    val skeleton: Boolean = false
): Identifiable {

    companion object {
        /**
         * Builds a loading placeholder with no source, skeleton on, no padding, the default
         * background and an empty id.
         */
        fun createForSize(size: SwiftlyImageSize): SwiftlyImageViewState {
            return SwiftlyImageViewState(
                source = null,
                size = size,
                padding = SwiftlyImagePadding.None,
                skeleton = true
            )
        }
    }
}
