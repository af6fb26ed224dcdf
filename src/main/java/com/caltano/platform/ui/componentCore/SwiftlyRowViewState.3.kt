package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

/**
 * Abstract class to hold different type of view states for the SwiftlyRow component
 *
 * It usually contains at least three identical properties:
 *    - [id]: String identifier for the row, default: empty
 *    - [showDivider]: bottom divider
 *    - [tapAction]: action click on the row action
 */
@Serializable
sealed class SwiftlyRowViewState : Identifiable {
    /**
     * Kept empty so extension functions can be declared on SwiftlyRowViewState.Companion.
     */
    companion object;

    /**
     * Row with a label and a subtitle, an optional leading icon
     * and an optional trailing arrow icon
     */
    @Serializable
    data class MultiLineSmallLabel(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        val labelColor: SemanticColor,
        val subtitleText: String,
        val rowArrowIcon: SwiftlyRowArrowIcon? = SwiftlyRowArrowIcon.Right,
        override val showDivider: Boolean,
        override val tapAction: ((String) -> Unit),
    ) : SwiftlyRowViewState() {
        /**
         * Kept empty so extension functions can be declared on MultiLineSmallLabel.Companion.
         */
        companion object;

        // Derived from rowArrowIcon; serialized but not part of equals/hashCode/copy
        val semanticRowArrowIcon: SemanticIcon? = rowArrowIcon?.let { toSemanticIcon(it) }

        /**
         * Returns a new row where only the tap action is replaced. Because copy runs the
         * constructor again, semanticRowArrowIcon is rebuilt from the kept rowArrowIcon instead of
         * being carried over.
         */
        override fun copyTapAction(tapAction: ((String) -> Unit)): MultiLineSmallLabel {
            return this.copy(tapAction = tapAction)
        }
    }
}
