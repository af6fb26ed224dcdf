/*
 * Gson model of one chat participant, with an id, a display name and a role.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and defaults to null, so a partial JSON object still deserializes.
 */
internal data class ApiChatParticipant(

    @field:SerializedName("id")
    @field:Expose
    var id: String? = null,

    @field:SerializedName("name")
    @field:Expose
    var name: String? = null,

    @field:SerializedName("role")
    @field:Expose
    var role: String? = null

)
