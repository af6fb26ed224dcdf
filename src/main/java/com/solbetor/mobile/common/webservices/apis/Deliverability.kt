/*
 * Parses deliverability strings. from lowercases the input with the root locale and compares it to
 * each lowercase value. It returns null for null or unknown input.
 */
package com.solbetor.mobile.common.webservices.apis

import java.util.Locale

enum class Deliverability(val value: String) {
    DELIVERABLE("deliverable"),
    SECONDARY_INVALID("secondary_invalid"),
    SECONDARY_MISSING("secondary_missing"),
    UNDELIVERABLE("undeliverable"),
    ;

    companion object {
        fun from(string: String?): Deliverability? {
            return values().firstOrNull {
                it.value == string?.lowercase(Locale.ROOT)
            }
        }
    }
}
