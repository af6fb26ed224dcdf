package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import kotlinx.serialization.Contextual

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
        val semanticRowArrowIcon: SemanticIcon? = rowArrowIcon?.let { it.toSemanticIcon() }

        /**
         * Replaces only tapAction. The copy reruns the constructor, so semanticRowArrowIcon is
         * derived again from the kept rowArrowIcon.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): MultiLineLargeLabel {
            return copy(tapAction = tapAction)
        }
    }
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
        val semanticRowArrowIcon: SemanticIcon? = rowArrowIcon?.let { it.toSemanticIcon() }

        /**
         * Returns a new row where only the tap action is replaced. Because copy runs the
         * constructor again, semanticRowArrowIcon is rebuilt from the kept rowArrowIcon instead of
         * being carried over.
         */
        override fun copyTapAction(tapAction: ((String) -> Unit)): MultiLineSmallLabel {
            return this.copy(tapAction = tapAction)
        }
    }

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
        val semanticRowArrowIcon: SemanticIcon = rowArrowIcon.toSemanticIcon()

        /**
         * copy() runs the constructor again, so semanticRowArrowIcon is recomputed from
         * rowArrowIcon and every other field carries over unchanged.
         */
        override fun copyTapAction(tapAction: (String) -> Unit): WithArrowTextAndSubtitle =
            copy(tapAction = tapAction)
    }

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
        val semanticRowArrowIcon: SemanticIcon = rowArrowIcon.toSemanticIcon()
    }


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
