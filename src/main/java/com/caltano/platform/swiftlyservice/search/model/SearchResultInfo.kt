package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SearchResultInfo
 *
 * Common pagination information for search results.
 */
@Serializable
public data class SearchResultInfo(
    @SerialName("count") val count: Int? = null,
    @SerialName("nextToken") val nextToken: String? = null,
    @SerialName("debug") val debug: SearchDebugInfo? = null,
)
