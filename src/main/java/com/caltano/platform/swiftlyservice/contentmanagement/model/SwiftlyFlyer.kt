/*
 * Carries one flyer's ID, thumbnail URL, name, validity window and page count as serializable
 * data.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.serialization.Serializable

/**
 * The dates stay plain strings, and nothing here parses them or checks their order.
 */
@Serializable
data class SwiftlyFlyer(
    val flyerId: String,
    val thumbnailUrl: String,
    val name: String,
    val validFrom: String,
    val validTo: String,
    val totalPageCount: Int,
)
