package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed base class for stackable row components.
 */
@Serializable
public sealed class SwiftlyRowViewState : Identifiable {
    abstract override val id: String
    abstract override val icon: SemanticIcon?
    abstract override val iconTint: SemanticColor
    abstract val showDivider: Boolean

    @Serializable(with = Storage.UnstableLambdaKSerializer::class)
    abstract val tapAction: ((String) -> Unit)

    /**
     * Lets callers replace the tap handler on any row without knowing its concrete subclass.
     */
    abstract fun copyTapAction(tapAction: (String) -> Unit): SwiftlyRowViewState

    /**
     * A simple stackable row component.
     *
     * @param id Unique identifier for the row.
     * @param labelText The text label to be drawn in the row.
     * @param showDivider Whether or not to draw a divider associated with the row.
     * @param tapAction Lambda for handling tap action on the item.
     */
    @Serializable
    public data class Simple(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        val labelText: String,
        override val showDivider: Boolean,
        @Contextual override val tapAction: (String) -> Unit,
    ) : SwiftlyRowViewState() {
        /**
         * The data-class copy keeps every other field and leaves this instance unchanged. The
         * return type is narrowed to Simple.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): Simple = copy(tapAction = tapAction)
    }
}
