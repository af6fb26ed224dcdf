/*
 * Carries a flag's display text and name as two required strings, serializable with
 * kotlinx.serialization.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyProductFlag(
    val displayText: String,
    val name: String
)
