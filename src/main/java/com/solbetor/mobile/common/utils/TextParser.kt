package com.solbetor.mobile.common.utils

/** Reads a place written as "City, ST 12345" (or parts of it, such as a lone postal code) into its parts. */
object TextParser {
    private val PLACE = Regex("""^\s*(?:([^,]+?)\s*,\s*)?([A-Za-z]{2})?\s*(\d{5}(?:-\d{4})?)?\s*$""")

    /** Null when the text is blank or not of that form. */
    @JvmStatic
    fun fromString(text: String): ParsedText? {
        if (text.isBlank()) return null
        val match = PLACE.matchEntire(text) ?: return null
        val (city, state, postalCode) = match.destructured
        return ParsedText(city, state.uppercase(), postalCode)
    }
}
