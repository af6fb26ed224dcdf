package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName

/**
 * The screenshot and time properties take names different from their quoted ones; messages may be
 * null as well as empty.
 */
internal data class ApiTicket(

    @field:SerializedName("id")
    @field:a_2
    var id: String? = null,

    @field:SerializedName("screenshot_url")
    @field:a_2
    var screenshot: String? = null,

    @field:SerializedName("created")
    @field:a_2
    var time: String? = null,

    @field:SerializedName("title")
    @field:a_2
    var title: String? = null,

    @field:SerializedName("type")
    @field:a_2
    var type: String? = null,

    @field:SerializedName("messages")
    @field:a_2
    var messages: List<ApiChatMessage>? = null

)
