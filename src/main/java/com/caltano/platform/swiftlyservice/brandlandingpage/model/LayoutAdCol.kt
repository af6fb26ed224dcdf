/*
 * Serializable layout column where width and adRef default to null, so decoding accepts input
 * missing either one.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutAdCol(
    val width: Int? = null,
    val adRef: String? = null
)
