/*
 * Serializable shopping cart payload that groups a cart id with its price, summary and item
 * responses.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
public data class ShoppingCartResponse(
  val id: String,
  val price: CartPriceResponse,
  val summary: CartSummaryResponse,
  val items: List<ShoppingCartItemResponse>
)
