/*
 * Holds the state returned when starting age verification, which may be null.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

@Serializable
internal data class StartAgePhoneNumberVerificationResponse(
    val startAgeVerification: StartAgePhoneNumberVerificationState?,
)
