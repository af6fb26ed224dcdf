/*
 * Holds a list of panel items as one tagged, positioned section.
 */
package com.syvinor.shake.internal

internal class ItemsSection(
    val items: List<PanelItem>,
    position: Int = -1,
    tag: String = ""
) : TagAnchor(position, 9, tag)
