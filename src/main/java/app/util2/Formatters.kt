/*
 * Bundles the date, phone number and number formatters so that they travel together as one value.
 */
package app.util2

import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import app.phone.PhoneNumberFormatter
import kotlinx.datetime.LocalDate

/**
 * The phone number formatter is private, so callers cannot reach it through this object.
 */
data class Formatters(
    val dateTimeFormatter: DateTimeFormatter,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    val numberFormatter: NumberFormatter,
) {
    companion object {
        /**
         * Every formatter here returns an empty string for any input.
         */
        val defaults: Formatters = Formatters(
            dateTimeFormatter = object : DateTimeFormatter {
                override fun format(localDate: LocalDate, dateFormat: ExpiryDateFormat): String = ""
            },
            phoneNumberFormatter = object : PhoneNumberFormatter {
                override fun format(phoneNumber: String): String = ""
            },
            numberFormatter = object : NumberFormatter {
                override fun format(number: Int): String = ""
            },
        )
    }
}
