/*
 * Gson model of the ticket_id field; null when the field is missing.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ReadTicketResponse(@Expose @SerializedName("ticket_id") val ticketId: String? = null)
