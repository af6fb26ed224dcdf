/*
 * Wraps one auth0Id string in a class that kotlinx.serialization can encode.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AdminId(
    val auth0Id: String
)
