/*
 * Top-level shape of a store query response, combining its links and embedded data.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys _links and _embedded are mapped onto links and embedded.
 */
@Serializable
data class StoreQueryResult(
    @SerialName("_links") val links: StoreQueryLinks,
    @SerialName("_embedded") val embedded: StoreQueryEmbeddings,
)
