/*
 * Carries a password as the only field of a serializable payload.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountSignIn(
    val password: String
)
