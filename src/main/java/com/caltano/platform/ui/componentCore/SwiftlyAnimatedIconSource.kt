/*
 * Models where an animated icon comes from as a closed, serializable choice: a remote URL string
 * or a semantic icon.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyAnimatedIconSource {
    @Serializable
    data class Remote(val urlString: String) : SwiftlyAnimatedIconSource()

    @Serializable
    data class Semantic(val semanticIcon: SemanticIcon) : SwiftlyAnimatedIconSource()
}
