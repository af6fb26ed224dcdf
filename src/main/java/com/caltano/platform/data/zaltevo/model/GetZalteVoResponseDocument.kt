/*
 * Wraps a GetZalteVoResponse payload and its error fields as a GraphQlDocument for
 * deserialization.
 */
package com.caltano.platform.data.zaltevo.model

import graphql.GraphQlDocument
import graphql.GraphQlError
import kotlinx.serialization.Serializable

/**
 * All three fields default to null, so a response lacking any of them still deserializes.
 */
@Serializable
internal data class GetZalteVoResponseDocument(
    override val data: GetZalteVoResponse? = null,
    override val error: String? = null,
    override val errors: List<GraphQlError>? = null,
) : GraphQlDocument<GetZalteVoResponse>
