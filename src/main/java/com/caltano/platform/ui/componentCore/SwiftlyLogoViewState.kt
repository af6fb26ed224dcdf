/*
 * Serializable view state pairing an id, empty by default, with a logo type.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyLogoViewState(
    override val id: String = "",
    val logoType: SwiftlyLogoType
) : Identifiable
