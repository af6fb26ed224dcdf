/*
 * Holds one ad placement decoded from JSON: an id plus optional display time, ad reference, size
 * and key.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; any absent field decodes as null.
 */
@Serializable
data class PlacementDTO(
    @SerialName("id")
    val id: String,
    @SerialName("displayDurationMs")
    val displayDurationMs: Int? = null,
    @SerialName("adRef")
    val adRef: String? = null,
    @SerialName("width")
    val width: Int? = null,
    @SerialName("height")
    val height: Int? = null,
    @SerialName("key")
    val key: String? = null,
)
