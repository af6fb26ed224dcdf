/*
 * Describes one serializable flyer page for a banner and store: its image, validity window, flyer
 * type, and optional name, paging and interactive data.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Because the nullable fields default to null, decoded input may leave them out.
 */
@Serializable
public data class SwiftlyFlyerPage(
    val bannerId: String,
    val storeId: String,
    val imageUrl: String,
    val validFrom: Instant,
    val validTo: Instant,
    val flyerType: FlyerType,
    val name: String? = null,
    val totalPageCount: Int? = null,
    val pageNumber: Int? = null,
    val interactiveData: InteractiveData? = null
)
