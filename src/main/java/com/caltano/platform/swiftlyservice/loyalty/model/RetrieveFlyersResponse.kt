/*
 * Carries a status, message and results string that must all be present when decoded.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * statusCode defaults to null, so decoding accepts input that omits it.
 */
@Serializable
data class RetrieveFlyersResponse(
    val status: String,
    val message: String,
    val results: String,
    val statusCode: Int? = null

)
