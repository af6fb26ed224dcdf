package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** One entry of a dropdown menu: its text and what a tap does. */
@Serializable
data class DropdownMenuItem(
    val text: String,
    @Contextual val onClick: () -> Unit,
)
