/*
 * Pairs a button label with its click callback, and builds a tall, active, primary text button
 * state from that label.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Because copy runs the class body again, a copy with new buttonText gets a matching
 * buttonViewState.
 */
@Serializable
data class SwiftlyRefineApplyViewState(
    val buttonText: String,
    @Polymorphic
    val onClick: () -> Unit,
) {
    // Derived from buttonText; not part of equals, hashCode, toString or copy
    val buttonViewState: SwiftlyButtonViewState = SwiftlyButtonViewState(
        content = SwiftlyButtonContent.Text(text = buttonText),
        style = SwiftlyButtonStyle.Primary,
        state = SwiftlyButtonState.Active,
        height = SwiftlyButtonHeight.Tall
    )
}
