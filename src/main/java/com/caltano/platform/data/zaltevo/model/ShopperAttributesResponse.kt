/*
 * Delegates ShopperAttributesModel to the decoded payload, or to an empty model when the payload
 * is null.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ShopperAttributesResponse(
    val shopperAttributes: GraphQlShopperAttributesDto?,
) : ShopperAttributesModel by (shopperAttributes ?: ShopperAttributesModel.empty())
