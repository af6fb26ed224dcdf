/*
 * Serializable error body whose six properties implement ErrorDetails, so a decoded response can
 * be passed wherever ErrorDetails is expected.
 */
package com.caltano.platform.net.client.error

import api.ErrorDetails
import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    override val data: String,
    override val desc: String,
    override val errorCode: Int,
    override val operation_id: String,
    override val requestId: String,
    override val title: String,
) : ErrorDetails
