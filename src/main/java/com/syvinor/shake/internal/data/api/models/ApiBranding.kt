package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The only model here that is Serializable; both fields default to null.
 */
internal data class ApiBranding(

    @field:SerializedName("background_color")
    @field:a_2
    var color: String? = null,

    @field:SerializedName("slogan")
    @field:a_2
    var slogan: String? = null

) : Serializable
