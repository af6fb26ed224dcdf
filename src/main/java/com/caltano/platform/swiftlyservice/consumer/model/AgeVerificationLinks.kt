/*
 * Holds the optional self and verify links of an age check.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both default to null, so a missing key decodes to null.
 */
@Serializable
data class AgeVerificationLinks(
    @SerialName("self")
    val self: AccountLinksRegister? = null,
    @SerialName("verify")
    val verify: AccountLinksRegister? = null,
)
