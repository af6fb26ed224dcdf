package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyRowViewState : Identifiable {
    abstract override val id: String
    abstract val icon: SemanticIcon?
    abstract val iconTint: SemanticColor
    abstract val showDivider: Boolean
    /**
     * Called with the tapped row's id.
     */
    abstract val tapAction: (rowId: String) -> Unit

    /**
     * Swaps only the tap action; each subtype decides whether to apply it.
     */
    abstract fun copyTapAction(tapAction: (rowId: String) -> Unit): SwiftlyRowViewState

    @Serializable
    data class Skeleton(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        override val showDivider: Boolean,
    ) : SwiftlyRowViewState() {
        // Skeleton rows ignore taps; kept outside the constructor so it takes no part in equals/hashCode/copy.
        @Polymorphic override val tapAction: (rowId: String) -> Unit = {}

        /**
         * Returns this same instance, so a skeleton keeps its no-op tap action whatever is passed
         * in.
         */
        override fun copyTapAction(tapAction: (rowId: String) -> Unit): SwiftlyRowViewState = this
    }
}
