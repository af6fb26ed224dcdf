/*
 * Gson request body that names one ticket by its id and type.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so the caller must set them before sending.
 */
internal data class ReadTicketRequest(

    @field:SerializedName("ticket_id")
    @field:Expose
    var ticketId: String? = null,

    @field:SerializedName("ticket_type")
    @field:Expose
    var ticketType: String? = null

)
