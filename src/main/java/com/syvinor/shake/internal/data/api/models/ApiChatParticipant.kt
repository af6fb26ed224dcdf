package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields may be null; role is a plain string with no fixed set of values.
 */
internal data class ApiChatParticipant(

    @field:c_2("id")
    @field:a_2
    var id: String? = null,

    @field:c_2("name")
    @field:a_2
    var name: String? = null,

    @field:c_2("role")
    @field:a_2
    var role: String? = null

)
