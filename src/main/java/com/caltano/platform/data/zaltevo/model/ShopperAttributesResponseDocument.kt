/*
 * Serializable GraphQL envelope for the shopper attributes response, implementing GraphQlDocument
 * over that payload.
 */
package com.caltano.platform.data.zaltevo.model

import graphql.GraphQlDocument
import graphql.GraphQlError
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so data, error and errors may each be missing from the input.
 */
@Serializable
@SerialName("ShopperAttributes")
internal data class ShopperAttributesResponseDocument(
    override val data: ShopperAttributesResponse? = null,
    override val error: String? = null,
    override val errors: List<GraphQlError>? = null,
) : GraphQlDocument<ShopperAttributesResponse>
