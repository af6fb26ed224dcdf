package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyRowViewState : Identifiable {
    @Serializable
    data class MultiLineLargeLabel(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        val labelColor: SemanticColor,
        val subtitleText: String,
        val rowArrowIcon: SwiftlyRowArrowIcon? = SwiftlyRowArrowIcon.Right,
        override val showDivider: Boolean,
        @Contextual
        override val tapAction: (String) -> Unit,
    ) : SwiftlyRowViewState() {

        // Derived from rowArrowIcon; not part of equals/hashCode/toString.
        val semanticRowArrowIcon: SemanticIcon? = rowArrowIcon?.let { toSemanticIcon(it) }

        /**
         * Replaces only tapAction. The copy reruns the constructor, so semanticRowArrowIcon is
         * derived again from the kept rowArrowIcon.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): MultiLineLargeLabel {
            return copy(tapAction = tapAction)
        }
    }
}
