package com.selrator.appex.core.api.measurements

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Builds [DateConverter]s from the time strings the servers and the driving engine send. */
object DateConverterHelper {
    const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"

    /** A string without a zone is read as UTC; a missing or unreadable one gives the epoch. */
    internal fun parse(isoDateTime: String?, isoFormat: String): Date {
        if (isoDateTime.isNullOrBlank()) return Date(0)
        isoDateTime.toLongOrNull()?.let { return Date(it) }
        for (pattern in listOf(isoFormat, ISO_FORMAT, "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(isoDateTime) ?: continue
            } catch (e: ParseException) {
            } catch (e: IllegalArgumentException) {
            }
        }
        return Date(0)
    }

    internal fun isoFormat() = SimpleDateFormat(ISO_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    @JvmOverloads
    fun createDateConverter(isoDateTime: String?, isoFormat: String = ISO_FORMAT): DateConverter =
        DateConverter(parse(isoDateTime, isoFormat))

    @JvmName("toDateConverter")
    fun String?.createDateConverter(isoFormat: String = ISO_FORMAT): DateConverter =
        createDateConverter(this, isoFormat)
}
