/*
 * Gson model of one chat message, whose created timestamp is kept as a raw, unparsed string.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A missing is_read key leaves isRead at false, so the message reads as unread, while any absent
 * string field stays null.
 */
internal data class ApiChatMessage(

    @field:SerializedName("id")
    @field:Expose
    var id: String? = null,

    @field:SerializedName("created")
    @field:Expose
    var created: String? = null,

    @field:SerializedName("user_id")
    @field:Expose
    var userId: String? = null,

    @field:SerializedName("message")
    @field:Expose
    var message: String? = null,

    @field:SerializedName("is_read")
    @field:Expose
    var isRead: Boolean = false

)
