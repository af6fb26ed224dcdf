/*
 * Serializable wrapper for a single optional productId, which defaults to null when it is not
 * given.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

@Suppress("ConstPropertyName", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
@kotlinx.serialization.Serializable
data class ItemUpdateRequestAttributes(

    val productId: kotlin.String? = null
)
