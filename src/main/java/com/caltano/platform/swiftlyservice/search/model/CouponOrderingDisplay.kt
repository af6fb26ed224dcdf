/*
 * Ordering option whose id and display name are each null when absent from input.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponOrderingDisplay(
    val id: String? = null,
    val displayName: String? = null
)
