package unnamed

import java.text.DateFormat
import java.util.Date

/** Dates as the garage shows them: the device locale's medium date. */
object DateFormatter {
    @JvmStatic
    fun format(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
