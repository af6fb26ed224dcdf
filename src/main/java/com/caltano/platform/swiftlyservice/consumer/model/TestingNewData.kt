/*
 * Serializable phone and refresh token pair; both fields are required.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class TestingNewData(
    val phone: String,
    val refreshToken: String,
)
