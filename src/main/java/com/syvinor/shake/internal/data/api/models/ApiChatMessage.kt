package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field but isRead may be null; isRead is false unless set, and created stays an unparsed
 * string.
 */
internal data class ApiChatMessage(

    @field:c_2("id")
    @field:a_2
    var id: String? = null,

    @field:c_2("created")
    @field:a_2
    var created: String? = null,

    @field:c_2("user_id")
    @field:a_2
    var userId: String? = null,

    @field:c_2("message")
    @field:a_2
    var message: String? = null,

    @field:c_2("is_read")
    @field:a_2
    var isRead: Boolean = false

)
