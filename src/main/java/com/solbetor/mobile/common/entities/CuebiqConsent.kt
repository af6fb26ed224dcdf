package com.solbetor.mobile.common.entities

/**
 * Describes the action that the user has taken on the Cuebiq terms and conditions: accepted them, denied them or
 * not taken any action on them yet.
 */
enum class CuebiqConsent(val action: String) {
    /**
     * Action strings are literals, so renaming a constant leaves its action value unchanged.
     */
    ACCEPTED("ACCEPTED"),
    DENIED("DENIED"),
    NO_ACTION("NO_ACTION")
}
