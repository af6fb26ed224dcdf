/*
 * Wraps an AccountAttributesMetadata value under one required "attributes" key for
 * kotlinx.serialization.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountMetadata(
    @SerialName("attributes") val attributes: AccountAttributesMetadata,
)
