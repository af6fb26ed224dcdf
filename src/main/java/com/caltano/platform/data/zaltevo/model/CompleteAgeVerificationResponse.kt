/*
 * Holds the age verification result, which may decode as null.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

@Serializable
data class CompleteAgeVerificationResponse(
    val completeAgeVerification: CompleteAgeVerificationState?
)
