package com.solbetor.mobile.common.utils

/** A place written as text, in its parts: city, state and postal code (blank where the text has none). */
data class ParsedText(val city: String, val state: String, val postalCode: String)
