/*
 * Turns an optional date string or LocalDate into display text for an expiry date, using the given
 * formatter and format, and yields an empty string instead of null.
 */
package partner.api

import kotlinx.datetime.LocalDate
import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import dates.parseLocalDate

fun formatExpiryDateString(
    dateString: String?,
    multiplatformDateTimeFormatter: DateTimeFormatter,
    expiryDateFormat: ExpiryDateFormat,
): String {
    val localDate: LocalDate? = dateString?.parseLocalDate()
    // A null dateString skips parsing and formatting, and orEmpty then returns an empty string.
    return localDate?.formatExpiryDate(
        multiplatformDateTimeFormatter, expiryDateFormat
    ).orEmpty()
}

fun LocalDate?.formatExpiryDate(
    multiplatformDateTimeFormatter: DateTimeFormatter,
    expiryDateFormat: ExpiryDateFormat,
): String {
    return this?.let {
        multiplatformDateTimeFormatter.format(
            localDate = it,
            dateFormat = expiryDateFormat,
        )
    }.orEmpty()
}
