/*
 * Serializable list of top category ids with an optional display intent.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable

@Serializable
public data class TopCategories(
    val categoryIds: List<String>,
    val displayIntent: RetailerDisplayIntent? = null,
)
