/*
 * Drives an hours view from a LiveData of WsHours held by a view model that is looked up through
 * ViewModelDelegate. The presenter registers itself as a lifecycle observer when it is built:
 * onCreate subscribes to the hours and renders once, and onDestroy unsubscribes. Each emission
 * stores the latest hours, shows or hides the view depending on whether a status exists, then sets
 * the status text through HoursDisplay. A click records an analytics event when a venue ID is
 * known and passes the status text plus a day-by-day schedule to the listener.
 */
package com.solbetor.mobile.station.ui.details.venue.hours

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.StationHoursEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.responses.v2.WsHours
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.station.ui.details.viewmodels.HoursViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import java.text.ParseException
import java.util.Locale
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import org.threeten.bp.format.TextStyle
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class HoursPresenter(
    private val delegate: HoursDisplay,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val listener: HoursView.HoursListener?,
    private val analyticsSource: AnalyticsSource,
    private val crashUtilsDelegate: CrashReporter
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Accepts timestamps with milliseconds and an offset, where XXX takes either Z or a form
         * such as +02:00.
         */
        private val INPUT_DATE_FORMATTER =
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        /**
         * Hour and AM/PM marker only, with minutes dropped, so 09:30 prints as 9AM in an English
         * locale.
         */
        private val HOUR_FORMATTER =
                DateTimeFormatter.ofPattern("ha")
        /**
         * Keeps minutes, so 21:05 prints as 9:05PM in an English locale.
         */
        private val OUTPUT_TIME_FORMATTER =
                DateTimeFormatter.ofPattern("h:mma")
    }

    /**
     * Null until the first emission; null hours or a null status are both treated as nothing to
     * show.
     */
    private var hours: WsHours? = null

    /**
     * The lookup is deferred until first use, so building the presenter does not touch the view
     * models, and the cast throws if the delegate returns another type.
     */
    private val venueViewModelLazy = lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val hoursViewModelLazy = lazy {
        viewModelDelegate.getViewModel(HoursViewModel::class.java) as HoursViewModel
    }

    private val hoursObserver = Observer<WsHours?> {
        hours = it
        updateView()
    }

    /**
     * Lifecycle registration replays the events the owner has already passed, so onCreate still
     * runs for an owner that is created already.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The wall time is taken in the offset carried by the string, not the device zone.
     */
    @Throws(ParseException::class)
    private fun parseTime(time: String): String {
        return try {
            // A DateTimeParseException is logged with the venue ID and then rethrown. The
            // status callers catch any Exception and fall back to a plain string.
            org.threeten.bp.ZonedDateTime.parse(time, INPUT_DATE_FORMATTER)
                    .toLocalTime().format(OUTPUT_TIME_FORMATTER)
        } catch (e: DateTimeParseException) {
            val venueId = venueViewModel().venueId.value
            crashUtilsDelegate.logError("Error parsing date format of yyyy-MM-dd'T'HH:mm:ss.SSSXXX for venue ID $venueId")
            throw e
        }
    }

    private fun statusText(): String {
        // Missing hours or a missing status fall back to the plain open text.
        val currentHours = hours ?: return delegate.openString

        if (currentHours.status == null) {
            return delegate.openString
        }

        return when (currentHours.status) {
            "Open" -> {
                delegate.openString
            }
            "_247" -> {
                delegate.open247String
            }
            "OpeningSoon" -> {
                // Only the first interval counts; with no intervals, or one that fails to parse,
                // the status reads as closed.
                val next = currentHours.nextIntervals?.firstOrNull()
                if (next == null) {
                    delegate.closedString
                } else {
                    try {
                        delegate.formatOpenAt(parseTime(next.openTime))
                    } catch (e: Exception) {
                        delegate.closedString
                    }
                }
            }
            "ClosingSoon" -> {
                // Mirrors OpeningSoon, but falls back to the open text instead.
                val next = currentHours.nextIntervals?.firstOrNull()
                if (next == null) {
                    delegate.openString
                } else {
                    try {
                        delegate.formatClosesAt(parseTime(next.closeTime))
                    } catch (e: Exception) {
                        delegate.openString
                    }
                }
            }
            "Closed" -> {
                delegate.closedString
            }
            // Unrecognised statuses are shown as open around the clock
            else -> delegate.open247String
        }
    }

    /**
     * Each interval becomes a pair of an English weekday name (forced by Locale.US) and a range
     * such as "9AM - 5PM". Intervals whose strings fail to parse are reported and skipped, so the
     * list can be shorter than nextIntervals.
     */
    private fun buildSchedule(): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()

        hours?.nextIntervals?.forEach {
            val openTimeString = it.openTime
            val closeTimeString = it.closeTime

            try {
                val openTime = org.threeten.bp.ZonedDateTime.parse(openTimeString, INPUT_DATE_FORMATTER)
                val closeTime = org.threeten.bp.ZonedDateTime.parse(closeTimeString, INPUT_DATE_FORMATTER)

                val day = openTime.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.US)
                // This local shadows the hours field for the rest of the block.
                val hours = String.format("%s - %s", openTime.toLocalTime().format(HOUR_FORMATTER),
                    closeTime.toLocalTime().format(HOUR_FORMATTER))

                result.add(Pair(day, hours))
            } catch (e: IllegalArgumentException) {
                val venueId = venueViewModel().venueId.value
                crashUtilsDelegate.logError("Error parsing date format of yyyy-MM-dd'T'HH:mm:ss.SSSXXX for venue ID $venueId")
                throw e
            } catch (e: DateTimeParseException) {
                ErrorReporter.e("Error parsing station hours open time $openTimeString close time $closeTimeString")
            }

        }

        return result
    }

    private fun updateStatus() {
        // With no status the text is left untouched; updateVisibility has already hidden the view.
        hours?.let { currentHours ->
            if (currentHours.status == null) {
                return
            }

            delegate.setStatusText(statusText())

            // The style is applied only for these two statuses, and nothing here undoes it for the
            // others.
            when (currentHours.status) {
                "Closed",
                "OpeningSoon" -> delegate.applyStyle()
                else -> return
            }

        }
    }

    private fun updateView() {
        // Visibility runs first, so a null status hides the view before updateStatus returns
        // early.
        updateVisibility()
        updateStatus()
    }

    private fun updateVisibility() {
        if (hours == null || hours?.status == null) {
            delegate.hideView()
        } else {
            delegate.showView()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        hoursViewModel().hours.removeObserver(hoursObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        hoursViewModel().hours.observe(lifecycleOwner, hoursObserver)
        // Renders once with the current value, possibly null, so the view stays hidden until data
        // arrives.
        updateView()
    }

    fun onHoursClicked() {
        hours?.let { currentHours ->
            venueViewModel().venueId.value?.let {
                analyticsDelegate.track(StationHoursEvent(analyticsSource, "Button", it))
            }

            // The last argument marks a round-the-clock status so the listener can treat it
            // separately from the schedule.
            listener?.showSchedule(statusText(), buildSchedule(), "_247" == currentHours.status)
        }
    }

    private fun hoursViewModel(): HoursViewModel {
        return hoursViewModelLazy.value
    }

    private fun venueViewModel(): VenueViewModel {
        return venueViewModelLazy.value
    }
}
