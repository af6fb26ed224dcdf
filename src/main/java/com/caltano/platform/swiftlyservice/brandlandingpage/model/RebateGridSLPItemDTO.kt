/*
 * Holds a serializable rebate grid item; an omitted title decodes as null.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class RebateGridSLPItemDTO(
    val rebateIds: List<String>,
    val type: String,
    val title: String? = null
)
