/*
 * Models a GraphQL request's operation name, query text and variables for kotlinx.serialization.
 */
package com.caltano.platform.net.graphql.kxs

import graphqlmodel.GraphqlExecutableDocument
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * name maps to the serial key operationName, and variable values need a registered contextual
 * serializer.
 */
@Serializable
public data class KXSGraphqlExecutableDocument(
    @SerialName("operationName")
    override val name: String,
    override val query: String,
    override val variables: Map<String, @Contextual Any?>?,
) : GraphqlExecutableDocument
