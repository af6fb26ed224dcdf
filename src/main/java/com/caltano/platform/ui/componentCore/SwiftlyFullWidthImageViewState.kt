/*
 * Serializable state for a full-width image: its source, a Lightbox background by default, a
 * skeleton flag and an optional click callback taking a String.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticImage
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * onClick is contextual, so serializing it needs a serializer registered in the serializers module
 * at runtime.
 */
@Serializable
public data class SwiftlyFullWidthImageViewState(
    override val id: String = "",
    val imageSource: SwiftlyImageSource,
    val background: SwiftlyImageBackground = SwiftlyImageBackground.Lightbox,
    val skeleton: Boolean = false,
    @Contextual
    val onClick: ((String) -> Unit)? = null,
) : Identifiable {
    public companion object {
        // Skeleton state showing the generic product image.
        public fun sample(): SwiftlyFullWidthImageViewState {
            // Only the source and skeleton are set, so id stays empty and onClick null.
            return SwiftlyFullWidthImageViewState(
                imageSource = SwiftlyImageSource.Semantic(SemanticImage.SwiftlyProductImage),
                skeleton = true,
            )
        }
    }
}
