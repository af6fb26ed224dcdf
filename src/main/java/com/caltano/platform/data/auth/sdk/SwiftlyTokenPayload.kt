/*
 * Token payload fields; swiftlyShopperId decodes as null when the payload omits it.
 */
package com.caltano.platform.data.auth.sdk

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyTokenPayload(
    val sub: String,
    val exp: Long,
    val swiftlyShopperId: String? = null
)
