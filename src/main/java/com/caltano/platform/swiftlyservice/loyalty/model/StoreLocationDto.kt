package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/** A store where a challenge can be completed. */
@Serializable
data class StoreLocationDto(
    val storeId: String? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
