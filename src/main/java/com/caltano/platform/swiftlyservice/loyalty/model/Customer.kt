/*
 * Serializable customer reference that holds only a string id.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class Customer(
    val id: String
)
