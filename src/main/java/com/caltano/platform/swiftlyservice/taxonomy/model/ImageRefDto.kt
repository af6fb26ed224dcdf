package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

/** An image of a taxonomy node. */
@Serializable
data class ImageRefDto(
    val url: String? = null,
)
