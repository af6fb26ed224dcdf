/*
 * Holds a toggle tile's text and checked flag, plus a click callback that takes a String and does
 * nothing by default.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyToggleTileViewState(
    override val id: String = "",
    val text: String,
    val isChecked: Boolean,
    val onClick: (String) -> Unit = {},
) : Identifiable
