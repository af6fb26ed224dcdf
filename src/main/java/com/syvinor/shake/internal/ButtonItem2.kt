/*
 * Describes a list button by section type, badge count and press callback, always using anchor
 * kind 3.
 */
package com.syvinor.shake.internal

internal class ButtonItem2 constructor(
    val sectionType: Int,
    val badgeCount: Int,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 3, tag)
