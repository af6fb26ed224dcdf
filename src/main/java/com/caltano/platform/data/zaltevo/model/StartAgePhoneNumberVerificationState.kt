/*
 * Holds the id and status reported when phone number verification starts.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StartAgePhoneNumberVerificationState(
    val verificationId: String?,
    val status: Status?,
) {
    /**
     * Status values arrive lowercase on the wire, and SerialName maps each one to its constant.
     */
    @Serializable
    enum class Status {
        @SerialName("pending")
        PENDING,

        @SerialName("error")
        ERROR,

        @SerialName("failed")
        FAILED
    }
}
