/*
 * Pairs an original string with its corrected form as a kotlinx-serializable value; both fields
 * are required.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class SpellingResult(
    val original: String,
    val corrected: String
)
