package com.solbetor.mobile.common.utils

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/** Dates as the wallet shows them (a rebill date): the device locale's medium date. */
object DateFormatter {
    @JvmStatic
    fun formatDate(date: OffsetDateTime): String = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

    /** A time in the device's zone. */
    @JvmStatic
    fun toZone(date: OffsetDateTime): ZonedDateTime = date.atZoneSameInstant(ZoneId.systemDefault())

    /** A date and time as the receipt verification asks about it: the locale's medium date, short time. */
    @JvmStatic
    fun format(date: ZonedDateTime): String = date.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
}
