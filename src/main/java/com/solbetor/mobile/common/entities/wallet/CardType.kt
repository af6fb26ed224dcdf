/*
 * Identifies a payment card brand either from the leading digits of a card number or from a brand
 * name. It also supplies each brand's maximum length and a regex for checking a full number.
 */
package com.solbetor.mobile.common.entities.wallet

enum class CardType(val value: String) {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    AMEX("American Express"),
    NONE("");

    companion object {
        private const val VISA_PREFIX = "4"
        private const val MASTERCARD_PREFIX = "51,52,53,54,55,"
        private const val AMEX_PREFIX = "34,37,"


        /**
         * Visa is tested on the first digit, then Amex and Mastercard on the first two digits plus
         * a comma, so only a whole listed pair matches, e.g. "37" becomes "37," and matches AMEX.
         * Any input shorter than two characters throws unless it starts with 4, and an empty one
         * always throws.
         */
        fun fromCardNumber(cardNumber: String): CardType {
            val prefix = cardNumber.substring(0, 1)
            return when {
                VISA_PREFIX == prefix -> VISA
                AMEX_PREFIX.contains("${cardNumber.substring(0, 2)},") -> AMEX
                MASTERCARD_PREFIX.contains("${cardNumber.substring(0, 2)},") -> MASTERCARD
                else -> NONE
            }
        }

        /**
         *  Maps a card type name, in any of its accepted spellings and ignoring case, to a [CardType].
         */
        fun fromString(type: String?) = when (type?.lowercase()) {
            "amex", "american_express", "american express" -> AMEX
            "visa" -> VISA
            "mc", "mastercard" -> MASTERCARD
            else -> NONE
        }
    }

    /**
     * Amex numbers are 15 digits, and every other type, including NONE, allows 16.
     */
    fun getMaxLength() = when (this) {
        AMEX -> 15
        else -> 16
    }

    fun getRegex() = when (this) {
        // Visa accepts 13 or 16 digits, both within the 16 allowed by getMaxLength.
        VISA -> Regex("^4[0-9]{12}(?:[0-9]{3})?\$")
        MASTERCARD -> Regex("^5[1-5][0-9]{14}\$")
        AMEX -> Regex("^3[47][0-9]{13}\$")
        NONE -> Regex("")
    }
}
