/*
 * Carries the animation URL read from a serialized loading widget payload.
 */
package com.caltano.platform.swiftlyservice.bralevo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without animationUrl, which has no default.
 */
@Serializable
data class LoadingWidgetResponse(
    @SerialName("animationUrl")
    val animationUrl: String,
)
