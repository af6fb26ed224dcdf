/*
 * Four address check outcomes, with a lenient lookup from text.
 */
package com.solbetor.mobile.common.entities

enum class AddressCheckMode {
    CONFIRM_ADDRESS,
    MISSING_SECONDARY,
    WRONG_SECONDARY,
    NOT_FOUND;

    companion object {
        /**
         * Compares exact, case-sensitive names, so null or unknown text returns null instead of
         * throwing.
         */
        fun from(value: String?): AddressCheckMode? {
            for (type in values()) {
                if (type.name == value) {
                    return type
                }
            }
            return null
        }
    }
}
