/*
 * Holds a status row's title, status code, icon resource and size, and press callback.
 */
package com.syvinor.shake.internal

internal class StatusItem(
    val title: String,
    val statusCode: String,
    val iconRes: Int,
    val iconSize: Float,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 18, tag)
