package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyRowViewState : Identifiable {

    /**
     * As a data class, equals and hashCode include tapAction along with every other constructor
     * field.
     */
    @Serializable
    public data class WithSubtitle(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        public val labelText: String,
        public val subtitleText: String,
        override val showDivider: Boolean,
        override val tapAction: (String) -> Unit,
    ) :
        SwiftlyRowViewState() {

        /**
         * Swaps only the handler and carries every other field over unchanged.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): WithSubtitle {
            return copy(tapAction = tapAction)
        }
    }
}
