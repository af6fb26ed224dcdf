/*
 * Holds one item update for kotlinx.serialization; key, title and status are required, while
 * attributes and the string-to-string customAttributes map default to null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

@Suppress("ConstPropertyName", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
@kotlinx.serialization.Serializable
data class ItemUpdateRequest(

    val key: kotlin.String,

    val title: kotlin.String,

    val status: ItemStatus,

    val attributes: ItemUpdateRequestAttributes? = null,

    val customAttributes: kotlin.collections.Map<kotlin.String, kotlin.String>? = null
)
