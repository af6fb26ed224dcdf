package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyRowViewState : Identifiable {

    /**
     * Row that includes a leading icon, a heading (text plus optional secondary subtitle),
     * optional trailing text, and a trailing arrow icon (pointing right by default)
     */
    @Serializable
    data class WithArrowTextAndSubtitle(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        val subtitleText: String? = null,
        val subtitleColor: SemanticColor? = SemanticColor.AdditionalFail,
        val trailingText: String? = null,
        val rowArrowIcon: SwiftlyRowArrowIcon = SwiftlyRowArrowIcon.Right,
        override val showDivider: Boolean,
        @Contextual
        override val tapAction: (String) -> Unit,
    ) : SwiftlyRowViewState() {
        // Derived from rowArrowIcon; kept out of equals, hashCode and toString
        val semanticRowArrowIcon: SemanticIcon = toSemanticIcon(rowArrowIcon)

        /**
         * copy() runs the constructor again, so semanticRowArrowIcon is recomputed from
         * rowArrowIcon and every other field carries over unchanged.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): WithArrowTextAndSubtitle =
            copy(tapAction = tapAction)
    }

}
