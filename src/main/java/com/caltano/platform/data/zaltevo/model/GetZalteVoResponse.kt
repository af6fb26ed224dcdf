package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

/**
 * A null getZalteVo falls back to ZalteVoModel.defaultModel(); the delegate is fixed
 * once at construction.
 */
@Serializable
internal data class GetZalteVoResponse(
    val getZalteVo: GraphQlZalteVoDto?,
) : ZalteVoModel by getZalteVo ?: ZalteVoModel.defaultModel()
