/*
 * Serializable container bundling an AccountValue with a StoreQueryResult, both required.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopperRootEmbedded(
    val account: AccountValue,
    val stores: StoreQueryResult,
)
