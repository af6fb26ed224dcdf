/*
 * Serializable product flag with required displayText and name, plus an optional type that becomes
 * null when the field is absent.
 */
package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyProductFlag(

    @SerialName(value = "displayText")
    val displayText: String,

    @SerialName(value = "name")
    val name: String,

    @SerialName(value = "type")
    val type: String? = null

)
