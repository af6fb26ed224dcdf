package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

// Falls back to an empty account model when the response carries no account.
@Serializable
internal data class UpdateZalteVoResponse(
    val updateZalteVo: GraphQlZalteVoDto?,
) : ZalteVoModel by (updateZalteVo ?: ZalteVoModel.empty())
