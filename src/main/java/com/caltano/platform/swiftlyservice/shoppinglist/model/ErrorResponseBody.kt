/*
 * Internal serializable error body holding a code and a message.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponseBody(
    val errorCode: String,
    val errorMessage: String
)
