/*
 * Serializable wrapper holding one address string to look up nearby stores.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
public data class NearestStoresQueryRequest(
    public val address: String
)
