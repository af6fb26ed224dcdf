/*
 * Serializable record of a banner's string identifiers.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/**
 * Only appcardId is optional, decoding as null when absent; any other missing key fails decoding.
 */
@Serializable
data class BannerKeys(
    val id: String,
    val name: String,
    val abbreviation: String,
    val firebaseId: String,
    val auth0Id: String,
    val appcardId: String? = null
)
