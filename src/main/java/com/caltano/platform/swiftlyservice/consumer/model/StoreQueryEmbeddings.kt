/*
 * Wraps a store query's embedded matches as a serializable list of store values.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreQueryEmbeddings(
    val matches: List<StoreValue>,
)
