/*
 * Trip consent states, each carrying an action string matching its name.
 */
package com.solbetor.mobile.common.entities

enum class TripsConsent(val action: String) {
    ACCEPTED("ACCEPTED"),
    DENIED("DENIED"),
    NO_ACTION("NO_ACTION")
}
