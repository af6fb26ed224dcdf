/*
 * Header row holding an optional section index and an expanded flag.
 */
package com.syvinor.shake.internal

internal class ListHeaderItem(
    val sectionIndex: Int? = null,
    val expanded: Boolean = false,
    tag: Int = -1
) : TagAnchor(tag, 5, "")
