package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/** Where a store is (StoreInformation.location); every part may be absent. */
@Serializable
data class StoreAddress(
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val timezone: String? = null,
)
