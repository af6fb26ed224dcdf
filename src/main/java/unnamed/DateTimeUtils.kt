package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The web services' dates ("2026-11-07", or with a time "2026-11-07T18:30:00") as dates (a recent winner's row). */
object DateTimeUtils {
    @JvmStatic
    fun toDateTime(value: String): Date = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
        try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
        } catch (e: ParseException) {
            null
        }
    } ?: throw IllegalArgumentException("not a date: $value")
}
