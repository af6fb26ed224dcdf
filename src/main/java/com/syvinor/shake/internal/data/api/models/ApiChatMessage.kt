package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName

/**
 * Every field but isRead may be null; isRead is false unless set, and created stays an unparsed
 * string.
 */
internal data class ApiChatMessage(

    @field:SerializedName("id")
    @field:a_2
    var id: String? = null,

    @field:SerializedName("created")
    @field:a_2
    var created: String? = null,

    @field:SerializedName("user_id")
    @field:a_2
    var userId: String? = null,

    @field:SerializedName("message")
    @field:a_2
    var message: String? = null,

    @field:SerializedName("is_read")
    @field:a_2
    var isRead: Boolean = false

)
