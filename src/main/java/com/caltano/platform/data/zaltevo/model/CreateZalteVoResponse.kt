package com.caltano.platform.data.zaltevo.model

import kotlinx.serialization.Serializable

/**
 * A null createZalteVo delegates every ZalteVoModel member to
 * ZalteVoModel.empty().
 */
@Serializable
data class CreateZalteVoResponse(
    val createZalteVo: GraphQlZalteVoDto?,
) : ZalteVoModel by (createZalteVo ?: ZalteVoModel.empty())
