package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyRowViewState : Identifiable {

    /**
     * Represents the state of a row with a toggle. The row may optionally display a [SemanticIcon] and
     * a label description. The row may optionally show a divider under it.
     * Instances of this row state must be keyed in the component state by setting a unique id.
     *
     * @property id the unique id for this row
     * @property icon the icon to show in this row. The icon will not be shown if this is null
     * @property labelText the text to display in the view state.
     * @property toggleState the toggle state to display on this row
     * @property showDivider whether or not to display a divider below this row state
     */
    @Serializable
    public data class WithToggle(
        override val id: String = "",
        override val icon: SemanticIcon? = null,
        override val iconTint: SemanticColor = SemanticColor.LayoutOnSurfaceSecondary,
        public val labelText: String,
        public val toggleState: SwiftlyToggleViewState,
        override val showDivider: Boolean,
    ) : SwiftlyRowViewState() {

        // The toggle handles its own interaction, so tapping the row does nothing.
        override val tapAction: (String) -> Unit
            get() = {}

        /**
         * The given action is discarded and the same instance is returned, because tapAction on
         * this row is always a no-op; callers that swap tap actions across rows get this row back
         * unchanged.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): WithToggle {
            return this
        }
    }
}
