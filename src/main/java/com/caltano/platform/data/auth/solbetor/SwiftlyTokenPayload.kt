/*
 * Serializable data holding sub and exp, plus an optional swiftlyShopperId that defaults to null.
 */
package com.caltano.platform.data.auth.solbetor

import kotlinx.serialization.Serializable

@Serializable
internal data class SwiftlyTokenPayload(
    val sub: String,
    val exp: Long,
    val swiftlyShopperId: String? = null,
)
