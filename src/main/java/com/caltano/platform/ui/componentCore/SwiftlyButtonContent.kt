/*
 * Models what a button displays as a closed, serializable set of variants: text alone, a static
 * icon, an animated icon, or either kind of icon paired with text.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
sealed class SwiftlyButtonContent {
    @Serializable
    data class Text(val text: String) : SwiftlyButtonContent()

    @Serializable
    data class Icon(val icon: SwiftlyButtonIcon) : SwiftlyButtonContent()

    @Serializable
    data class IconWithText(val icon: SwiftlyButtonIcon, val text: String) : SwiftlyButtonContent()

    /**
     * The animated icon's state is serialized along with the content, so its type must also be
     * serializable.
     */
    @Serializable
    data class AnimatedIcon(
        val iconState: SwiftlyAnimatedIconViewState,
    ) : SwiftlyButtonContent()

    /**
     * Only this variant carries an icon orientation; the static IconWithText variant has none.
     */
    @Serializable
    data class AnimatedIconWithText(
        val iconState: SwiftlyAnimatedIconViewState,
        val iconOrientation: SwiftlyIconOrientation,
        val text: String,
    ) : SwiftlyButtonContent()
}
