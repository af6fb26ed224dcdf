/*
 * Describes one shopping list action for kotlinx.serialization, with each field under its
 * SerialName; correlationId and action are required, while the rest default to null so a caller
 * sets only what its action needs.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionRequest(
    @SerialName(value = "correlationId")
    val correlationId: kotlin.String,
    @SerialName(value = "action")
    val action: ActionType,
    @SerialName(value = "key")
    val key: kotlin.String? = null,
    @SerialName(value = "item")
    val item: ActionRequestItem? = null,
    @SerialName(value = "title")
    val title: kotlin.String? = null,
    @SerialName(value = "attributes")
    val attributes: ActionRequestAttributes? = null,
    @SerialName(value = "itemOrder")
    val itemOrder: List<kotlin.String>? = null
)
