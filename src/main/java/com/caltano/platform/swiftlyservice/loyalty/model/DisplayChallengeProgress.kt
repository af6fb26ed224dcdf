/*
 * Holds challenge progress as display strings, with optional numeric progress and total that
 * default to null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class DisplayChallengeProgress(
    val progressDisplay: String,
    val delimiter: String,
    val totalDisplay: String,
    val progress: Int? = null,
    val total: Int? = null,
)
