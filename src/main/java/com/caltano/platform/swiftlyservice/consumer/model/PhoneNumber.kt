/*
 * Serializable phone entry pairing a number string with a description string.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumber(
    val value: String,
    val description: String,
)
