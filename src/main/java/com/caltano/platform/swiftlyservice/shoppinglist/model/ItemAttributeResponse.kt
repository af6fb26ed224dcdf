/*
 * Serializable holder of two optional string ids; keys missing from JSON decode as null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemAttributeResponse(
  val productId: String? = null,
  val flyerId: String? = null,
  )
