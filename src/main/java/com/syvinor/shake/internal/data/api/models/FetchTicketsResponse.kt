package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName

/**
 * Both lists default to null, so check each before iterating.
 */
internal data class FetchTicketsResponse(

    @field:SerializedName("users")
    @field:a_2
    var participants: List<ApiChatParticipant>? = null,

    @field:SerializedName("tickets")
    @field:a_2
    var tickets: List<ApiTicket>? = null

)
