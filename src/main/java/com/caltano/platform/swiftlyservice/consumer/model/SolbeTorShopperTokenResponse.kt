/*
 * Serializable response holding a single required identity token string.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class SolbeTorShopperTokenResponse(
    val idToken: String,
)
