/*
 * Models a top bar's trailing item as an icon, a text or a share sheet, each with a tap callback
 * taking a String.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class TopBarTrailingContent {
    /**
     * Every variant defaults this to a no-op lambda, so taps are ignored unless a callback is
     * passed.
     */
    abstract val onTap: (String) -> Unit

    @Serializable
    data class Icon(
        val icon: SemanticIcon,
        @Contextual override val onTap: (String) -> Unit = {},
    ) : TopBarTrailingContent()

    @Serializable
    data class Text(
        val text: String,
        @Contextual override val onTap: (String) -> Unit = {},
    ) : TopBarTrailingContent()

    data class ShareSheetContent(
        val swiftlyShareSheetViewState: SwiftlyShareSheetViewState,
        override val onTap: (String) -> Unit = {},
    ) : TopBarTrailingContent() {
        // Prints the name as ShareSheet rather than the default ShareSheetContent.
        override fun toString(): String =
            "ShareSheet(swiftlyShareSheetViewState=$swiftlyShareSheetViewState, onTap=$onTap)"
    }
}
