/*
 * Names the two card activation modes and maps each one to and from its lowercase string value.
 */
package com.solbetor.mobile.wallet.account.card.activatecard

enum class ActivateCardMode(private val value: String) {
    RESET_DRIVER_ID("reset_driver_id"),
    SET_DRIVER_ID("set_driver_id");

    override fun toString() = value

    companion object {
        /**
         * Matches the stored value exactly and case-sensitively. For example, "set_driver_id"
         * gives SET_DRIVER_ID, while "SET_DRIVER_ID", null or any unknown text gives null.
         */
        fun fromValue(text: String?): ActivateCardMode? {
            ActivateCardMode.values().forEach {
                if (it.value == text) {
                    return it
                }
            }
            return null
        }
    }
}
