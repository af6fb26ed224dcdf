/*
 * Serializable sealed hierarchy holding a status tag's label and color pair, where each variant
 * supplies its own default text and background colors, so callers usually pass only text and may
 * override any color or id.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyStatusTagViewState : Identifiable {
    abstract override val id: String
    abstract val text: String
    abstract val textColor: SemanticColor
    abstract val backgroundColor: SemanticColor

    /**
     * Neutral tag that pairs the neutral surface background with its on-surface text color.
     */
    @Serializable
    data class Default(
        override val id: String = "",
        override val text: String,
        override val textColor: SemanticColor = SemanticColor.AccentsOnNeutralSurface,
        override val backgroundColor: SemanticColor = SemanticColor.AccentsNeutralSurface
    ) : SwiftlyStatusTagViewState()

    /**
     * Highlighted tag that pairs the accent background with on-accent text.
     */
    @Serializable
    data class Active(
        override val id: String = "",
        override val text: String,
        override val textColor: SemanticColor = SemanticColor.AccentsOnAccent,
        override val backgroundColor: SemanticColor = SemanticColor.AccentsAccent
    ) : SwiftlyStatusTagViewState()

    /**
     * Finished-state tag that pairs the success background with on-success text.
     */
    @Serializable
    data class Complete(
        override val id: String = "",
        override val text: String,
        override val textColor: SemanticColor = SemanticColor.AdditionalOnSuccess,
        override val backgroundColor: SemanticColor = SemanticColor.AdditionalSuccess
    ) : SwiftlyStatusTagViewState()
}
