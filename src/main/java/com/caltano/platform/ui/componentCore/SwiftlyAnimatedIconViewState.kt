/*
 * Serializable state for one animated icon: an identifying id, its source, a size, and a shape
 * that defaults to Default when omitted.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyAnimatedIconViewState(
    override val id: String,
    val iconSource: SwiftlyAnimatedIconSource,
    val size: SwiftlyAnimatedIconSize,
    val shape: SwiftlyAnimatedIconShape = SwiftlyAnimatedIconShape.Default,
) : Identifiable
