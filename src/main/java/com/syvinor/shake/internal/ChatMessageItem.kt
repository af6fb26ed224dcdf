/*
 * Holds one chat message's text, time, authorship, optional badge and text-click callback for
 * display in a list.
 */
package com.syvinor.shake.internal

/**
 * Only read and selected are var, so they can be changed in place after creation.
 */
internal class ChatMessageItem(
    val messageId: String = "",
    val text: String = "",
    val time: String = "",
    var read: Boolean = false,
    val mine: Boolean = false,
    val badgeCount: Int? = null,
    var selected: Boolean = false,
    val onTextClick: ((String) -> Unit)? = null,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 12, tag)
