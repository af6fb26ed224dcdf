/*
 * Serializable link set whose one required entry is the self HalLink.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopperRootLinks(
    val self: HalLink,
)
