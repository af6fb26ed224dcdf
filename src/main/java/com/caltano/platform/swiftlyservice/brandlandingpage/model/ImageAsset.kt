/*
 * Describes an ad image by its density URLs, click action and alt text, in a form
 * kotlinx.serialization can encode.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Revision defaults to null, so input may leave it out.
 */
@Serializable
data class ImageAsset(
    val id: String,
    val densities: List<SwiftlyImageDensityUrl>,
    val action: AdAction,
    val altText: String,
    val revision: Int? = null,
)
