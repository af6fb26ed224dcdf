/*
 * Holds one secret string in a class that kotlinx.serialization can encode and decode.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountPhoneSecretCredentials(
    val secret: String
)
