/*
 * Serializable view state pairing display text with an id that may be omitted.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyRefineOrderingMethodViewState(
    override val id: String = "",
    val text: String,
) : Identifiable
