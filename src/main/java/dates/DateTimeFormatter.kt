package dates

import kotlinx.datetime.LocalDate

/** Formats a date in one of the expiry formats. */
interface DateTimeFormatter {
    fun format(localDate: LocalDate, dateFormat: ExpiryDateFormat): String
}
