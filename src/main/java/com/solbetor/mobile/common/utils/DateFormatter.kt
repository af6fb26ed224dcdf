package com.solbetor.mobile.common.utils

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** Dates as the wallet shows them (a rebill date): the device locale's medium date. */
object DateFormatter {
    @JvmStatic
    fun formatDate(date: OffsetDateTime): String = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
}
