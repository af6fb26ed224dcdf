/*
 * Serializable input with one required string field, newSelectedStoreId.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSelectedStoreInput(
    val newSelectedStoreId: String,
)
