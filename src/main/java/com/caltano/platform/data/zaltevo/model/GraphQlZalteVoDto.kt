/*
 * Decoded shopper id and attributes that serve directly as the ZalteVoModel delegate of
 * GetZalteVoResponse.
 */
package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

@Serializable
internal data class GraphQlZalteVoDto(
    override val swiftlyShopperId: String,
    override val attributes: GraphQlShopperAttributesDto,
) : ZalteVoModel
