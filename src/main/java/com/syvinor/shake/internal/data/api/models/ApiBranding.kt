/*
 * Gson model for branding JSON, where the key background_color fills color and slogan fills
 * slogan.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both fields stay null when their keys are missing, and Serializable lets the object be
 * Java-serialized.
 */
internal data class ApiBranding(

    @field:SerializedName("background_color")
    @field:Expose
    var color: String? = null,

    @field:SerializedName("slogan")
    @field:Expose
    var slogan: String? = null

) : Serializable
