/*
 * Pairs a title with a callback to run on press; id and tag pass to TagAnchor.
 */
package com.syvinor.shake.internal

internal class ActionItem(
    val title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : TagAnchor(id, 23, tag)
