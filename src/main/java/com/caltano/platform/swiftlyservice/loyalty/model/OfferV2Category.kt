/*
 * Serializable category record for loyalty offers, every field optional and defaulting to null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class OfferV2Category(
    val id: String? = null,

    val displayName: String? = null,

    val image: String? = null,

    val flag: OfferV2Flag? = null,
)
