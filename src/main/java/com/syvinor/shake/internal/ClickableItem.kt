/*
 * A tappable list entry holding a label and its press callback, passed to TagAnchor with the fixed
 * value 22.
 */
package com.syvinor.shake.internal

class ClickableItem(
    val list: String,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 22, tag)
