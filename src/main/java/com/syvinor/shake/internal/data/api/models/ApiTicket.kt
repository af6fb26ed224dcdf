package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The screenshot and time properties take names different from their quoted ones; messages may be
 * null as well as empty.
 */
internal data class ApiTicket(

    @field:c_2("id")
    @field:a_2
    var id: String? = null,

    @field:c_2("screenshot_url")
    @field:a_2
    var screenshot: String? = null,

    @field:c_2("created")
    @field:a_2
    var time: String? = null,

    @field:c_2("title")
    @field:a_2
    var title: String? = null,

    @field:c_2("type")
    @field:a_2
    var type: String? = null,

    @field:c_2("messages")
    @field:a_2
    var messages: List<ApiChatMessage>? = null

)
