/*
 * Serializable model of one GraphQL error entry.
 */
package com.caltano.platform.net.graphql.kxs

import graphqlmodel.GraphqlErrorMessage
import kotlinx.serialization.Serializable

/**
 * path and extensions default to null when missing, but locations has no default, so input without
 * it fails to decode.
 */
@Serializable
public data class KxsGraphqlErrorMessage(
    override val message: String,
    override val locations: List<KxsGraphqlQueryLocation>,
    override val path: List<String>? = null,
    override val extensions: Map<String, String>? = null,
) : GraphqlErrorMessage
