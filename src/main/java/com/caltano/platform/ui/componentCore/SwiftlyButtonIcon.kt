/*
 * Serializable pairing of a semantic icon with the orientation it takes on a button.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyButtonIcon(
    val icon: SemanticIcon,
    val orientation: SwiftlyIconOrientation,
)
