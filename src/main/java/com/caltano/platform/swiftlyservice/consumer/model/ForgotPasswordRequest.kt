/*
 * Serializable request with one optional email field, null when absent.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequest(
       val emailOpt: String? = null
)
