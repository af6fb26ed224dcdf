/*
 * Holds a serializable rebate list item; title is nullable but has no default, so callers must
 * pass it.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class RebateListSLPItemDTO(
    val rebateIds: List<String>,
    val title: String?,
    val type: String
)
