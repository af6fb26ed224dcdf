package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null; ticketType is a plain string, like ApiTicket.type.
 */
internal data class ReadTicketRequest(

    @field:c_2("ticket_id")
    @field:a_2
    var ticketId: String? = null,

    @field:c_2("ticket_type")
    @field:a_2
    var ticketType: String? = null

)
