/*
 * Parses two date strings with a caller-supplied pattern. If both parse and the page size is
 * positive, it asks impl to fetch that page of trips for the range. A bad page size, a failed
 * parse or a thrown exception ends in an onFailure call on the listener instead.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class FetchTripsByDateStringsPagedTask(
    private val dateFormatString: String,
    private val since: String,
    private val until: String,
    private val pageSize: Int,
    private val impl: ArityAppImpl,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : () -> Unit {
    override fun invoke() {
        try {
            // The formatter is built on each call with the device's default locale, so month or
            // day names in the pattern are read in that locale.
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            // parse throws ParseException when the start of the string cannot be read, and the
            // catch below reports it.
            val sinceDate = dateFormat.parse(since)
            val untilDate = dateFormat.parse(until)
            if (sinceDate != null && untilDate != null && pageSize > 0) {
                impl.fetchTrips(
                    sinceDate,
                    untilDate,
                    pageSize,
                    pageNumber,
                    listener
                )
            } else {
                // Page size is checked first, so a size of 0 is reported even when a date also
                // failed.
                if (pageSize <= 0) {
                    listener.onFailure(Exception("Page Size must be at least 1 or greater"))
                } else if (sinceDate == null && untilDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
                } else if (sinceDate == null && untilDate != null) {
                    listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
                } else {
                    listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
                }
            }
        } catch (exception: Exception) {
            // The exception manager is told first, then the listener.
            impl.exceptionManager.notifyExceptionOccurred(exception)
            listener.onFailure(exception)
        }
    }
}
