/*
 * Serializable age-verification payload whose JSON "_links" key maps to links.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing verifiedOver21 decodes as null.
 */
@Serializable
data class AgeVerificationValue(
    @SerialName("_links") val links: AgeVerificationLinks,
    val verifiedOver21: Boolean? = null,
)
