package com.solbetor.mobile.common.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.Period

/** Dates as the screens show them. */
object DateUtils {
    /**
     * How long ago [date] (an ISO date, optionally with a time: "2019-04-02T10:00:00") was, in its largest whole
     * unit: "3 years", "1 month", "12 days"; empty when the date can't be read.
     */
    @JvmStatic
    fun getAge(date: String?): String {
        val since = runCatching { LocalDate.parse(date!!.take(10)) }.getOrNull() ?: return ""
        val age = Period.between(since, LocalDate.now())
        return when {
            age.years > 0 -> plural(age.years, "year")
            age.months > 0 -> plural(age.months, "month")
            else -> plural(age.days, "day")
        }
    }

    /** A licence's birth date as its barcode gives it (MMDDYYYY) in the form's MM/DD/YYYY; other text as it is. */
    @JvmStatic
    fun toSlashedFormattedLicenseString(date: String): String =
        if (date.length == 8 && date.all(Char::isDigit)) "${date.substring(0, 2)}/${date.substring(2, 4)}/${date.substring(4)}" else date

    private fun plural(count: Int, unit: String) = if (count == 1) "1 $unit" else "$count ${unit}s"
}
