/*
 * Gson model of one ticket, which carries its chat history as a nested list of ApiChatMessage.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key screenshot_url maps to screenshot and the key created maps to time, so the Kotlin
 * names differ from the keys.
 */
internal data class ApiTicket(

    @field:SerializedName("id")
    @field:Expose
    var id: String? = null,

    @field:SerializedName("screenshot_url")
    @field:Expose
    var screenshot: String? = null,

    @field:SerializedName("created")
    @field:Expose
    var time: String? = null,

    @field:SerializedName("title")
    @field:Expose
    var title: String? = null,

    @field:SerializedName("type")
    @field:Expose
    var type: String? = null,

    @field:SerializedName("messages")
    @field:Expose
    var messages: List<ApiChatMessage>? = null

)
