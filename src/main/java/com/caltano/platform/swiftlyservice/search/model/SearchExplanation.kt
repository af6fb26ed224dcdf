package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SearchExplanation
 *
 * Represents the scoring explanation for a search hit.
 */
@Serializable
public data class SearchExplanation(
    @SerialName("score") val score: String? = null,
    @SerialName("details") val details: List<String>? = null,
)
