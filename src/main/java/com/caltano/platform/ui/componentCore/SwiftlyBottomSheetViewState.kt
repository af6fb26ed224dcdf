/*
 * Serializable state for a bottom sheet: an id required by Identifiable, an optional title, close
 * button and share sheet, and a dismiss callback that defaults to doing nothing.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyBottomSheetViewState(
    override val id: String,
    val title: String? = null,
    val closeButton: SwiftlyCloseButtonViewState? = null,
    @Polymorphic val onDismissRequest: () -> Unit = {},
    val swiftlyShareSheetViewState: SwiftlyShareSheetViewState? = null,
) : Identifiable
