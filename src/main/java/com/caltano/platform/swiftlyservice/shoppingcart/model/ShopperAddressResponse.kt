/*
 * Serializable response that holds only a shopper address id, encoded and decoded by
 * kotlinx.serialization.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopperAddressResponse(
    val id: String
)
