package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Аисле местоположение
 */
@Serializable
data class AisleInfo(
    val displayText: String? = null,
    val aisle: String? = null,
    val side: String? = null,
    val shelf: String? = null
)
