package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * UI state for a Swiftly row.
 *
 * The sealed hierarchy below is what renderers branch on.
 */
@Serializable
sealed class SwiftlyRowViewState : Identifiable {

    /**
     * Leading icon to render in the row, or null to leave the slot empty.
     */
    abstract val icon: SemanticIcon?

    /** Color to use when rendering [icon]. */
    abstract val iconTint: SemanticColor

    /**
     * Whether the row's divider is visible.
     */
    abstract val showDivider: Boolean

    /** Dispatched on tap / click. */
    abstract val tapAction: (String) -> Unit

    /**
     * Row that shows a trailing chevron.
     */
    @Serializable
    data class WithChevron internal constructor(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        val trailingText: String? = null,
        val rowArrowIcon: SwiftlyRowArrowIcon = SwiftlyRowArrowIcon.Right,
        override val showDivider: Boolean,
        @Polymorphic override val tapAction: (String) -> Unit,
    ) : SwiftlyRowViewState() {

        /**
         * Returns a new WithChevron that differs only in tapAction; id, labels, icon and divider
         * settings carry over. Because copy runs the constructor again, semanticRowArrowIcon is
         * recomputed from the carried-over rowArrowIcon rather than copied, so the two stay in
         * step.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): WithChevron = copy(tapAction = tapAction)

        /** Icon resolved from [rowArrowIcon]. */
        val semanticRowArrowIcon: SemanticIcon = toSemanticIcon(rowArrowIcon)
    }

}
