package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so subclasses are encoded polymorphically with a type discriminator.
 */
@Serializable
public sealed class SwiftlyRowViewState : Identifiable {

    // Row with an icon, a label and a trailing text, plus an optional text colour.
    @Serializable
    public data class WithExtraText(
        override val id: String = "",
        override val icon: SemanticIcon?,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        public val labelText: String,
        public val trailingText: String,
        public val textColor: SemanticColor? = null,
        override val showDivider: Boolean,
        // Function types have no built-in serializer; one is resolved from the serializers module.
        @Contextual
        override val tapAction: (id: String) -> Unit,
    ) : SwiftlyRowViewState() {
        /**
         * Returns a new row with only the tap action replaced. Every other field carries over and
         * this instance is left unchanged, which suits rebinding a callback after decoding or
         * recomposition.
         */
        override fun copyTapAction(tapAction: (id: String) -> Unit): WithExtraText =
            copy(tapAction = tapAction)

        public companion object
    }

}
