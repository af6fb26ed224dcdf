/*
 * Serializable product preview: a required title plus an optional display intent, category id and
 * ad, each defaulting to null.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable

@Serializable
public data class ProductPreview(
    val title: String,
    val displayIntent: RetailerDisplayIntent? = null,
    val categoryId: String? = null,
    val ad: Ad? = null,
)
