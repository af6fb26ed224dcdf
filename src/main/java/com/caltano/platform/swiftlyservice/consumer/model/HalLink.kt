package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/** A HAL link: the target URL, and whether it is a URI template. */
@Serializable
data class HalLink(
    val href: String,
    val templated: Boolean? = null,
)
