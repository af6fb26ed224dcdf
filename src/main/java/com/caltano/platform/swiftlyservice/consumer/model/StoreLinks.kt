/*
 * Serializable link set for a store, holding only its self HAL link.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreLinks(
    val self: HalLink,
)
