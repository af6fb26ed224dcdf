package com.syvinor.shake.internal

/**
 * List item model for a ticket.
 */
internal class PickerItem2 (
    val ticketId: String,
    val title: String,
    val subtitle: String,
    val time: String,
    val hint: String?,
    val enabled: Boolean = true,
    val onPressed: (ticketId: String) -> Unit,
    position: Int = (title + time).hashCode(),
    tag: String = "",
): TagAnchor (position, 8, tag)
