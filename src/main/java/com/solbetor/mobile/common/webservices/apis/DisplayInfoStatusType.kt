/*
 * Parses display status strings case-insensitively. from lowercases the input with the root
 * locale, so "GOOD" gives GOOD, and a null input also ends at NEUTRAL.
 */
package com.solbetor.mobile.common.webservices.apis

import java.util.Locale

/**
 * Display status keys. Unmatched strings fall back to [NEUTRAL].
 */
enum class DisplayInfoStatusType(val value: String) {
    GOOD("good"),
    BAD("bad"),
    NEUTRAL("neutral"),
    CANCELLED("cancelled"),
    ;

    companion object {
        fun from(string: String?): DisplayInfoStatusType {
            return values().firstOrNull {
                it.value == string?.lowercase(Locale.ROOT)
            } ?: NEUTRAL
        }
    }
}
