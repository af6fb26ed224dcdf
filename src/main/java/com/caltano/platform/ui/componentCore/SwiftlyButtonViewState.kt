/*
 * Describes a button as serializable, immutable state; isEnabled derives from state by default,
 * and the companion builds a disabled skeleton placeholder.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyButtonViewState(
    override val id: String = "",
    val content: SwiftlyButtonContent,
    val style: SwiftlyButtonStyle,
    val state: SwiftlyButtonState,
    val height: SwiftlyButtonHeight,
    val width: SwiftlyButtonWidth = SwiftlyButtonWidth.Fill,
    val isEnabled: Boolean = setOf(
        SwiftlyButtonState.Active,
        SwiftlyButtonState.Failed
    ).contains(state),
    @Contextual val onClick: (() -> Unit)? = null
) : Identifiable {
    companion object {
        /**
         * Skeleton uses empty text and Inactive state, so isEnabled is false.
         */
        fun createSkeleton(
            id: String = "",
            height: SwiftlyButtonHeight = SwiftlyButtonHeight.Tall,
        ) = SwiftlyButtonViewState(
            id = id,
            content = SwiftlyButtonContent.Text(""),
            style = SwiftlyButtonStyle.Skeleton,
            state = SwiftlyButtonState.Inactive,
            height = height
        )
    }
}
