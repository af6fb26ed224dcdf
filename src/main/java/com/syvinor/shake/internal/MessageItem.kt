/*
 * Carries mutable message text, a type and a press callback, passed to TagAnchor with 17.
 */
package com.syvinor.shake.internal

class MessageItem(
    var message: String,
    val type: Int,
    val onPressed: () -> Unit,
    anchor: Int = -1,
    tag: String = ""
) : TagAnchor(anchor, 17, tag)
