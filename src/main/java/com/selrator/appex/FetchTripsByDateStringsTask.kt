/*
 * Parses since and until strings with the given pattern. When both yield dates, it asks impl to
 * fetch the requested page of trips in that range without passing a page size. Parse failures and
 * thrown exceptions go to the listener's onFailure instead.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class FetchTripsByDateStringsTask(
    private val dateFormatString: String,
    private val since: String,
    private val until: String,
    private val impl: ArityAppImpl,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : () -> Unit {
    override fun invoke() {
        try {
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            // A string whose start cannot be read makes parse throw ParseException, which lands in
            // the catch below.
            val sinceDate = dateFormat.parse(since)
            val untilDate = dateFormat.parse(until)
            if (sinceDate != null && untilDate != null) {
                impl.fetchTrips(
                    sinceDate,
                    untilDate,
                    pageNumber,
                    listener
                )
            } else if (sinceDate == null && untilDate == null) {
                listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
            } else if (sinceDate == null && untilDate != null) {
                listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
            } else {
                listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
            }
        } catch (exception: Exception) {
            // The exception manager is notified before the listener, in the same order as the
            // paged variant.
            impl.exceptionManager.notifyExceptionOccurred(exception)
            listener.onFailure(exception)
        }
    }
}
