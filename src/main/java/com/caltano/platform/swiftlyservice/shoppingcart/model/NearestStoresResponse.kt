/*
 * Nearby store matches plus the normalized address; neither field has a default, so decoding needs
 * both.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
public data class NearestStoresResponse(
    public val nearest: List<NearestStoreResponse>,
    public val normalizedAddress: String
)
