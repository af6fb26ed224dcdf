package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null; ticketType is a plain string, like ApiTicket.type.
 */
internal data class ReadTicketRequest(

    @field:SerializedName("ticket_id")
    @field:a_2
    var ticketId: String? = null,

    @field:SerializedName("ticket_type")
    @field:a_2
    var ticketType: String? = null

)
