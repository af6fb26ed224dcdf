/*
 * Maps each ticket to a picker item, turning a null id, title, type or time frame into an empty
 * string, and gives every item the same press callback.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketItemMapper2 {

    fun toTicketItems(tickets: List<Ticket>, onPressed: (String) -> Unit): List<PickerItem2> {
        return tickets.map {
            PickerItem2(
                ticketId = it.id ?: "",
                title = it.title ?: "",
                subtitle = it.type ?: "",
                time = it.timeFrame ?: "",
                hint = it.screenshot,
                onPressed = onPressed,
            )
        }
    }
}
