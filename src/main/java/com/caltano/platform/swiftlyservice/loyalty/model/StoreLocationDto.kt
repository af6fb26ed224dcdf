package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/** A store where a challenge can be completed. */
@Serializable
data class StoreLocationDto(
    val storeId: String? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    // What the challenge's nearby stores read: the store's id at the banner, its address and distance.
    val bannerStoreId: String = "",
    val address1: String = "",
    val address2: String? = null,
    val distance: String? = null,
)
