/*
 * Serializable model with one optional message field, left null when JSON omits it.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class UpsertManagedQuery409Response (

    @SerialName(value = "message")
    val message: kotlin.String? = null

)
