package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

/**
 * The shopper's shopping list as the service answers it: its id, the revision the next actions
 * must name, and its items in order. Written from its readers (the shopping-list store and
 * repository).
 */
@Serializable
data class ShoppingListResponse(
    val listId: String,
    val revision: String,
    val items: List<ItemResponse>,
)
