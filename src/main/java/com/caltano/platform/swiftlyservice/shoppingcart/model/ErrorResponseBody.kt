/*
 * Holds an error code and message; kotlinx.serialization requires both when decoding.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponseBody(
    val errorCode: String,
    val errorMessage: String,
)
