/*
 * One nearby store match with its id, details and distance as text; inDeliveryRegion has a
 * default, so it may be absent and then decodes as null.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
public data class NearestStoreResponse(
    public val distanceInMiles: String,
    public val storeId: String,
    public val store: StoreDataResponse,
    public val inDeliveryRegion: Boolean? = null
)
