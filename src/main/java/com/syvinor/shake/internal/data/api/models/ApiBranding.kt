package com.syvinor.shake.internal.data.api.models

import hj.a_2
import hj.c_2
import java.io.Serializable

/**
 * The only model here that is Serializable; both fields default to null.
 */
internal data class ApiBranding(

    @field:c_2("background_color")
    @field:a_2
    var color: String? = null,

    @field:c_2("slogan")
    @field:a_2
    var slogan: String? = null

) : Serializable
