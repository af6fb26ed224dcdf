/*
 * Describes a stepper control: a label between a leading and trailing icon, minus and plus by
 * default, each with its own click callback.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyStepperViewState(
    override val id: String = "",
    val height: SwiftlyStepperHeight,
    val label: String,
    val leadingIcon: SemanticIcon = SemanticIcon.Minus,
    val trailingIcon: SemanticIcon = SemanticIcon.Plus,
    val onTrailingClick: () -> Unit,
    val onLeadingClick: () -> Unit,
) : Identifiable
