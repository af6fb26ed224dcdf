/*
 * Serializable state for an ad view: link, optional image, aspect ratio, visibility threshold and
 * viewed flag.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

/**
 * Decoding requires only url; any absent field takes its default.
 */
@Serializable
public data class SwiftlyAdViewState(
    override val id: String = "",
    public val url: String,
    public val image: SwiftlyImageSource? = null,
    public val minimumVisibilityPercentage: Float = 0.5f,
    public val aspectRatio: AdAspectRatio = AdAspectRatio.TwoToOne,
    public val isViewed: Boolean = false,
) : SwiftlyViewState
