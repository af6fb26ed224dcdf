/*
 * Serializable wrapper holding an optional list of ManagedQuery values under JSON key items.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class ManagedQuerySummary (

    @SerialName(value = "items")
    val items: kotlin.collections.List<ManagedQuery>? = null

)
