/*
 * Serializable line and column pair marking a GraphQL error's position in the query.
 */
package com.caltano.platform.net.graphql.kxs

import graphqlmodel.GraphqlQueryLocation
import kotlinx.serialization.Serializable

@Serializable
public data class KxsGraphqlQueryLocation(
    override val line: Int,
    override val column: Int,
) : GraphqlQueryLocation
