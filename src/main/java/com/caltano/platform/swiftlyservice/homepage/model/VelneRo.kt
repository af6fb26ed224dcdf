package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires title; a missing displayIntent key decodes as null.
 */
@Serializable
data class VelneRo(

    /**
     * Title text for the link
     */
    @SerialName("title")
    val title: String,

    /**
     * Intent of the On Sale link
     */
    @SerialName("displayIntent")
    val displayIntent: RetailerDisplayIntent? = null,

    )
