/*
 * Describes one serializable link object whose properties map one-to-one onto the JSON keys named
 * in each @SerialName.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only href is required; the other seven properties default to null, so an object with those keys
 * absent still decodes.
 */
@Serializable
data class AccountLinksRegister(
    @SerialName("href") public val href: String,
    @SerialName("templated") public val templated: Boolean? = null,
    @SerialName("type") public val type: String? = null,
    @SerialName("deprecation") public val deprecation: String? = null,
    @SerialName("name") public val name: String? = null,
    @SerialName("profile") public val profile: String? = null,
    @SerialName("title") public val title: String? = null,
    @SerialName("hreflang") public val hreflang: String? = null,
)
