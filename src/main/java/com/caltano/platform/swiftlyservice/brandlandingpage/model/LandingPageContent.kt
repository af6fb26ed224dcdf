/*
 * Serializable model carrying only a type string under the "type" key.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LandingPageContent(
    @SerialName("type")
    val type: String
)
