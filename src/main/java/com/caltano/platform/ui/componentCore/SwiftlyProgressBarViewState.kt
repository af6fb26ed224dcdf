package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyProgressBarViewState(
    override val id: String = "",
    val currentProgressText: String,
    val totalProgressText: String? = null,
    val progress: Float,
    val sizeType: SwiftlyProgressBarSizeType,
    val textPosition: SwiftlyProgressBarTextPosition
) : Identifiable {
    // Derived from progress; serialized, but not part of equals, hashCode, toString or copy.
    val statusIdentifierViewState: SwiftlyStatusIdentifierViewState = if (progress == 1f) {
        // Only progress exactly equal to 1f is Complete; 0.9999f from rounding, values above 1f,
        // and NaN all fall to Active.
        SwiftlyStatusIdentifierViewState.Complete
    } else {
        SwiftlyStatusIdentifierViewState.Active
    }
}
