package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the JSON keys, so properties can be renamed freely; decoding fails if message
 * is absent.
 */
@Serializable
data class Error(

    /**
     * human-readable message of the problem
     */
    @SerialName("message")
    val message: String,

    /**
     * Content type sent in request
     */
    @SerialName("expectedContentType")
    val expectedContentType: ContentType? = null,

    /**
     * Additional details as key-value pairs
     */
    @SerialName("info")
    val info: Map<String, String>? = null,

    )
