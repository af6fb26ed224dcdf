/*
 * Serializable details of one store; decoding requires every field except the ecommerce flag,
 * which stays null when absent.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreInformation(
    val id: String,
    val number: String,
    val displayName: String,
    val location: StoreAddress,
    val phoneNumbers: List<PhoneNumber>,
    val hours: List<StoreHours>,
    val amenities: List<StoreAmenity>,
    val ecommerceEnabled: Boolean? = null,
)
