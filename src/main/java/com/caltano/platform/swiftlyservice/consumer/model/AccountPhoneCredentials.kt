package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * User phone number
 *
 * @property phone The user's phone number.
 */
@Serializable
data class AccountPhoneCredentials(
    @SerialName("phone")
    val phone: String,
)
