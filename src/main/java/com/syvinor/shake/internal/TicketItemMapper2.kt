package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketItemMapper2 {

    /**
     * Null ticket fields become empty strings, and every item shares the same onPressed callback.
     */
    fun toTicketItems(tickets: List<Ticket>, onPressed: (String) -> Unit): List<PickerItem2> {
        return tickets.map {
            PickerItem2(
                id = it.id ?: "",
                title = it.title ?: "",
                type = it.type ?: "",
                timeFrame = it.timeFrame ?: "",
                imagePath = it.screenshot,
                isRead = it.read,
                onSelected = onPressed,
            )
        }
    }
}
