package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Each subclass implements copyTapAction itself, because the generated data-class copy exists only
 * on the concrete type and cannot be called through this sealed base.
 */
@Serializable
sealed class SwiftlyRowViewState : Identifiable {

    /** Semantic icon to display in the row. */
    abstract val icon: SemanticIcon?

    /** Tint color for the icon. */
    abstract val iconTint: SemanticColor

    /** Whether a divider should be shown. */
    abstract val showDivider: Boolean

    /** Callback invoked when the row is tapped. */
    abstract val tapAction: (String) -> Unit

    /** Returns a copy of this row view state with a different tap action. */
    abstract fun copyTapAction(tapAction: (String) -> Unit): SwiftlyRowViewState

    /** Converts a [SwiftlyRowArrowIcon] to the corresponding [SemanticIcon]. */
    protected fun SwiftlyRowArrowIcon.toSemanticIcon(): SemanticIcon {
        // No else branch, so adding a SwiftlyRowArrowIcon value stops compilation until it is
        // mapped here.
        return when (this) {
            SwiftlyRowArrowIcon.Up -> SemanticIcon.ArrowDropUp
            SwiftlyRowArrowIcon.Down -> SemanticIcon.ArrowDropDown
            SwiftlyRowArrowIcon.Right -> SemanticIcon.ArrowRight
        }
    }

    /** Row showing a destructive label. */
    @Serializable
    data class Destructive(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        override val showDivider: Boolean = false,
        @Polymorphic override val tapAction: (String) -> Unit,
    ) : SwiftlyRowViewState() {
        /**
         * Returns Destructive rather than the base type, so callers keep the subtype; all other
         * fields carry over unchanged.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): Destructive =
            copy(tapAction = tapAction)
    }
}
