/*
 * Wraps the createZalteVo reply as a Document holding the response data, an error string and a
 * GraphQL error list, each null when absent.
 */
package com.caltano.platform.data.zaltevo.model

import graphql.Document
import graphql.GraphQlError
import kotlinx.serialization.Serializable

@Serializable
data class CreateZalteVoResponseDocument(
    override val data: CreateZalteVoResponse? = null,
    override val error: String? = null,
    override val errors: List<GraphQlError>? = null,
) : Document<CreateZalteVoResponse>
