/*
 * Formats a date by plain string replacement in an ExpiryDateFormat pattern: day tokens first,
 * then month tokens as English names or numbers, then year tokens.
 */
package dates

import java.time.Month
import java.util.Locale
import kotlinx.datetime.LocalDate

class LocalDateFormatter : DateTimeFormatter {
    override fun format(localDate: LocalDate, dateFormat: ExpiryDateFormat): String {
        return formatWithPattern(localDate.year, localDate.monthNumber, localDate.dayOfMonth, dateFormat)
    }

    fun formatWithPattern(year: Int, month: Int, day: Int, dateFormat: ExpiryDateFormat): String {
        val dayStr = day.toString().padStart(2, '0')
        // Day tokens are replaced before month names are inserted, so the "d" replacement cannot
        // change a name such as December.
        var result = dateFormat.pattern
            .replace("dd", dayStr)
            .replace("d", day.toString())

        // A pattern containing MMMM also contains MMM, so the full-name case has to be checked
        // first.
        val isFullMonth = dateFormat.pattern.contains("MMMM")
        val isShortMonth = dateFormat.pattern.contains("MMM")

        result = when {
            isFullMonth -> result.replace("MMMM", monthName(month))
            isShortMonth -> result.replace("MMM", shortMonthName(month))
            else -> result
                .replace("MM", month.toString().padStart(2, '0'))
                .replace("M", month.toString())
        }

        // For example, "dd MMM yyyy" with 2025, 3, 7 gives "07 Mar 2025".
        return result
            .replace("yyyy", year.toString())
            .replace("yy", year.toString().takeLast(2))
    }

    fun monthName(month: Int): String {
        // Months outside 1 to 12 give an empty string. Names come from java.time.Month, so they
        // are English in every locale.
        return Month.entries.getOrNull(month - 1)?.name?.lowercase(Locale.ROOT)?.replaceFirstChar { it.uppercase() } ?: ""
    }

    fun shortMonthName(month: Int): String {
        return monthName(month).take(3)
    }
}
