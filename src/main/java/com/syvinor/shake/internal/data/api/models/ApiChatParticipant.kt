package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName

/**
 * All three fields may be null; role is a plain string with no fixed set of values.
 */
internal data class ApiChatParticipant(

    @field:SerializedName("id")
    @field:a_2
    var id: String? = null,

    @field:SerializedName("name")
    @field:a_2
    var name: String? = null,

    @field:SerializedName("role")
    @field:a_2
    var role: String? = null

)
