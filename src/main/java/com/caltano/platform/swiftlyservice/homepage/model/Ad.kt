/*
 * Serializable record of an ad's placement, screen and category, each read from the same-named
 * JSON key and null when absent.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ad (

    @SerialName(value = "placementId")
    val placementId: kotlin.String? = null,

    @SerialName(value = "screenName")
    val screenName: kotlin.String? = null,

    @SerialName(value = "categoryId")
    val categoryId: kotlin.String? = null,

)
