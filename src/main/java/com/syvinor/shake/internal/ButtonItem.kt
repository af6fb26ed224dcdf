/*
 * Describes a titled panel button whose callback runs when pressed.
 */
package com.syvinor.shake.internal

internal class ButtonItem(
    var title: String,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 19, tag)
