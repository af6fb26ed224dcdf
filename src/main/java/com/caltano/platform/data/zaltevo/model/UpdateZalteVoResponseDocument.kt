/*
 * Serializable response envelope implementing ApiDocument, with an optional UpdateZalteVoResponse
 * payload, error string and ApiError list.
 */
package com.caltano.platform.data.zaltevo.model

import api.ApiDocument
import api.ApiError
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a body missing any of these keys still decodes.
 */
@Serializable
internal data class UpdateZalteVoResponseDocument(
    override val data: UpdateZalteVoResponse? = null,
    override val error: String? = null,
    override val errors: List<ApiError>? = null,
) : ApiDocument<UpdateZalteVoResponse>
