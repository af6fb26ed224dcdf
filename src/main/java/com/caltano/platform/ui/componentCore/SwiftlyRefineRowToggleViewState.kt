/*
 * Pairs a row's state with the callback run on toggle.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyRefineRowToggleViewState(
    val state: SwiftlyRowViewState,
    @Contextual val onToggle: (Boolean) -> Unit,
)
