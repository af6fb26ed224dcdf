/*
 * Models a location row with its text and a status label.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyLocationRowViewState(
    override val id: String,
    val rowText: String,
    val statusTagText: String
) : Identifiable {
    /**
     * Built anew on each read, always as the Default tag variant wrapping statusTagText.
     */
    val statusTag: SwiftlyStatusTagViewState
        get() = SwiftlyStatusTagViewState.Default(
            text = statusTagText
        )
}
