package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * Declared in the body, buttonViewState is left out of equals, hashCode and copy, and is always
 * rebuilt from buttonText.
 */
@Serializable
public data class SwiftlyRefineClearAllViewState(
    val buttonText: String,
    val onClick: () -> Unit,
) {
    // Derived from buttonText; serialized only when it differs from this default.
    val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Text(buttonText),
        style = SwiftlyButtonStyle.Secondary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall,
    )
}
