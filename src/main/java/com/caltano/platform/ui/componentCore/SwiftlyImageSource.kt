/*
 * Describes where an image comes from as one of three serializable cases: raw bytes, a remote URL,
 * or a semantic image.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticImage
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyImageSource {
    @Serializable
    public data class Raw(val data: ByteArray) : SwiftlyImageSource()

    /**
     * Only the URL is required, since imageType defaults to ImageEngine and sizeMultiplier to 1.0.
     */
    @Serializable
    public data class Remote(
        val urlString: String,
        val imageType: ImageType = ImageType.ImageEngine,
        val sizeMultiplier: Float = 1.0f,
    ) : SwiftlyImageSource()

    @Serializable
    public data class Semantic(val semanticImage: SemanticImage) : SwiftlyImageSource()

    @Serializable
    public enum class ImageType {
        Generic,
        ImageEngine,
    }
}
