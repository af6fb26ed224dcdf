/*
 * Serializable store payload carrying only a title string.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
public data class StoreDataResponse(
  val title: String
)
