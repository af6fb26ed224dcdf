/*
 * Serializable record carrying a failure code and its human-readable message.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionResultFailure(
    val failureCode: String,
    val failureMessage: String
)
