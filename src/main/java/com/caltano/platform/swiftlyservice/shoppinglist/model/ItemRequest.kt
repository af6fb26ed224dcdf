/*
 * Serializable item payload: title is required when decoding, while attributes may be omitted and
 * become null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemRequest(
  val title: String,
  val attributes: ItemRequestAttributes? = null,
)
