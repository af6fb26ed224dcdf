/*
 * Models one image ad for serialization: density URLs, its action and alt text.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only revision may be absent from input; it then decodes as null.
 */
@Serializable
data class ImageAsset(
    @SerialName("id")
    val id: String,
    @SerialName("densities")
    val densities: List<SwiftlyImageDensityUrl>,
    @SerialName("action")
    val action: AdAction,
    @SerialName("altText")
    val altText: String,
    @SerialName("revision")
    val revision: Int? = null,
)
