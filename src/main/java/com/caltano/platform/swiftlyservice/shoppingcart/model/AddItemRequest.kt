/*
 * Serializable request to add a product to a store's cart; decoding fails when storeId or
 * productId is absent, and a missing quantity becomes "1".
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class AddItemRequest(
    @Required val storeId: String = "1",
    @Required val productId: String = "4899",
    val quantity: String? = "1"
)
