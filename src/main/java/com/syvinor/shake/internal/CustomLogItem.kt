/*
 * Holds a log message, its level and a press callback, using anchor kind 21.
 */
package com.syvinor.shake.internal

internal class CustomLogItem(
    val message: String,
    val logLevel: String,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = "",
) :
    TagAnchor(position, 21, tag)
