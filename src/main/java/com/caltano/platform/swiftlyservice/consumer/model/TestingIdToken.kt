/*
 * Serializable wrapper holding one required idToken string, with no default.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class TestingIdToken(
    val idToken: String
)
