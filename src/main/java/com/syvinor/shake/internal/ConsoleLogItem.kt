/*
 * Holds one log line's text and time with mutable visible and selected flags.
 */
package com.syvinor.shake.internal

internal class ConsoleLogItem(
    val text: String = "",
    val time: String = "",
    var visible: Boolean = false,
    var selected: Boolean = false,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 13, tag)
