/*
 * Serializable update payload with one optional product id, null when absent from JSON.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemAttributeUpdateRequest(
  val productId: String? = null,
)
