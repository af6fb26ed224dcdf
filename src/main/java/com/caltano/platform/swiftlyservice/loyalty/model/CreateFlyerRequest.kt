/*
 * Carries a store's flyer for creation: identifiers, start, end and activation instants, title,
 * thumbnail and images.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * externalFlyerId and ordinal default to null, so serialized input may omit them.
 */
@Serializable
data class CreateFlyerRequest(
    val banner: String,
    val storeId: String,
    val storeNumber: String,
    val startDate: Instant,
    val endDate: Instant,
    val activationDate: Instant,
    val title: String,
    val thumbnail: String,
    val images: List<String>,
    val externalFlyerId: String? = null,
    val ordinal: Int? = null,
)
