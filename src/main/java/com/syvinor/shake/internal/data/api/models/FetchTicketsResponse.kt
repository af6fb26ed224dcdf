package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists default to null, so check each before iterating.
 */
internal data class FetchTicketsResponse(

    @field:c_2("users")
    @field:a_2
    var participants: List<ApiChatParticipant>? = null,

    @field:c_2("tickets")
    @field:a_2
    var tickets: List<ApiTicket>? = null

)
