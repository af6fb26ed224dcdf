/*
 * Bundles a selectable item's label, style and checked flag with a callback that takes a Boolean,
 * under an id.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlySelectViewState(
    override val id: String = "",
    val text: String,
    val style: SwiftlySelectStyle,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
) : Identifiable
