package com.syvinor.shake.internal

/** A screen's title line. */
internal class HeadingItem(val titleRes: Int, position: Int = -1, tag: String = "") : TagAnchor(position, 11, tag)
