package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Debug information for a search result.
 *
 * @property remoteQuery The query sent to the search engine
 * @property plan Query plan
 */
@Serializable
data class SearchDebugInfo(
    @SerialName("remoteQuery")
    val remoteQuery: String? = null,
    @SerialName("plan")
    val plan: String? = null,
)
