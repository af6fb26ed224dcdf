/*
 * Serializable placement record where only id is required; duration, ad reference, width and
 * height default to null when omitted.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class CarouselPlacementDTO(
    val id: String,
    val displayDurationMs: Int? = null,
    val adRef: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
