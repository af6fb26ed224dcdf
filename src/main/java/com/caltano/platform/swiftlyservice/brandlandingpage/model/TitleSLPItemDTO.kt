/*
 * Holds a required type and an optional title that defaults to null.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class TitleSLPItemDTO(
    val type: String,
    val title: String? = null
)
