/*
 * Serializable state for a flag: text, optional icon, style and corner radius settings, with an id
 * that defaults to empty.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyFlagViewState(
    override val id: String = "",
    val text: String,
    val icon: SemanticIcon? = null,
    val style: SwiftlyFlagStyle,
    val radiusConfiguration: SwiftlyFlagRadiusConfiguration,
) : Identifiable {
    /**
     * Kept empty so that extension functions can be declared on the companion.
     */
    public companion object
}
