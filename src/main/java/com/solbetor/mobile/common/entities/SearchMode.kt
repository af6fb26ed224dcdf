/*
 * Defines the search modes, each pairing a numeric code with a label; toString returns the label,
 * so MAP prints "Map".
 */
package com.solbetor.mobile.common.entities

enum class SearchMode constructor(val intType: Int, private val text: String) {

    NEARME(0, "Near Me"),
    SEARCH_STRING(1, "Text"),
    COORDINATES(2, "Coordinates"),
    FAVORITES(3, "Favorites"),
    MAP(4, "Map"),
    SAR(5, "SAR");

    override fun toString(): String = text
}
