/*
 * Serializable data class holding a revision string and the list of ActionRequest entries.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingListActionsRequest(
    val revision: String,
    val actions: List<ActionRequest>,
)
