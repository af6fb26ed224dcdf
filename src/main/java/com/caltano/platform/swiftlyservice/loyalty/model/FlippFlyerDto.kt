/*
 * Serializable holder for one flyer, with its validity window and its product list.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so input lacking any key still decodes.
 */
@Serializable
data class FlippFlyerDto(
    val id: String? = null,
    val flyerRunId: String? = null,
    val name: String? = null,
    val firstPageThumbnailUrl: String? = null,
    val sfmlUrl: String? = null,
    val validFrom: Instant? = null,
    val validTo: Instant? = null,
    val products: List<FlippFlyerProductDto>? = null
)
