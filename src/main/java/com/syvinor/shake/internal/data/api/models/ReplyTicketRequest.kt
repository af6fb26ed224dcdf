/*
 * Gson body of a ticket reply: the ticket's id and type and the message text.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ReplyTicketRequest(
    @Expose @SerializedName("ticket_id") val ticketId: String?,
    @Expose @SerializedName("ticket_type") val ticketType: String?,
    @Expose @SerializedName("message") val message: String?,
)
