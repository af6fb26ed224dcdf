/*
 * Serializable data class whose only field is a list of ActionResult values.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingListActionsResponse(
    val actionResults: List<ActionResult>,
)
