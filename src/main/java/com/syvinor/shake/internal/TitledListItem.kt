/*
 * The default position hashes title plus time and adds one, so an equal title and time give equal
 * positions.
 */
package com.syvinor.shake.internal

class TitledListItem(val title: String, val time: String, val subtitle: String?,
                     position : Int = (title + time).hashCode() + 1,
                     tag: String = "") : TagAnchor(position, 10, tag)
