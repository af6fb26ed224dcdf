/*
 * Converts each Ticket into a TitledListItem, replacing a null title or time frame with an empty
 * string. The screenshot goes into the subtitle.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketItemMapper {

    fun mapToItems(tickets: List<Ticket>): List<TitledListItem> {
        return tickets.map { ticket ->
            TitledListItem(
                title = ticket.title ?: "",
                subtitle = ticket.screenshot,
                time = ticket.timeFrame ?: "",
            )
        }
    }
}
