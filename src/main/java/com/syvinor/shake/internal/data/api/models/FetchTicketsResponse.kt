/*
 * Gson model of the ticket fetch reply, which holds the participant list and the ticket list.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key users fills participants, and either list stays null if its key is missing.
 */
internal data class FetchTicketsResponse(

    @field:SerializedName("users")
    @field:Expose
    var participants: List<ApiChatParticipant>? = null,

    @field:SerializedName("tickets")
    @field:Expose
    var tickets: List<ApiTicket>? = null

)
