/*
 * One store entry in a response, holding its links and its details.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its links are read from the JSON key _links.
 */
@Serializable
data class StoreValue(
    @SerialName("_links") val links: StoreLinks,
    val details: StoreInformation,
)
