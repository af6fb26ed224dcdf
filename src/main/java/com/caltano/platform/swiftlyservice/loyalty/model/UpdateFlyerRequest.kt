/*
 * Serializable request holding a flyer's id, date range, activation time, title and images;
 * externalFlyerId and ordinal become null when omitted.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Instant fields use kotlinx-datetime's default serializer, read and written as ISO-8601 strings.
 */
@Serializable
data class UpdateFlyerRequest(
    val id: String,
    val startDate: Instant,
    val endDate: Instant,
    val activationDate: Instant,
    val title: String,
    val thumbnail: String,
    val images: List<String>,
    val externalFlyerId: String? = null,
    val ordinal: Int? = null,
)
