/*
 * Serializable data class holding two strings, fromShoppingListId and fromShopperId, both
 * required.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingListCopyRequest(
    val fromShoppingListId: String,
    val fromShopperId: String,
)
