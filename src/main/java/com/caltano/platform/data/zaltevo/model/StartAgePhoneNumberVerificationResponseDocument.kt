/*
 * Envelope for the phone verification start response, exposing its payload through Document.
 */
package com.caltano.platform.data.zaltevo.model

import graphql.Document
import graphql.GraphQlError
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so missing keys still decode.
 */
@Serializable
data class StartAgePhoneNumberVerificationResponseDocument(
    override val data: StartAgePhoneNumberVerificationResponse? = null,
    val error: String? = null,
    val errors: List<GraphQlError>? = null,
) : Document<StartAgePhoneNumberVerificationResponse>
