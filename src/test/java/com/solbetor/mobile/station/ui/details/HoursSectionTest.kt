/*
 * Tests the hours view and presenter of the details screen against the HoursViewModel of a host
 * activity. post() parses a WsHours JSON and sets it as the view model's value, and the view
 * changes its visibility and text in response. Times carry a -05:00 offset and come out as text
 * such as "Opens at 9:30AM". The last two tests feed unreadable times to check that they are
 * skipped or fall back to "Closed".
 */
package com.solbetor.mobile.station.ui.details

import android.view.View
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsHours
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.venue.hours.HoursPresenter
import com.solbetor.mobile.station.ui.details.venue.hours.HoursView
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.HoursViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hours button of the details screen, hosted by a details screen of the build. */
@RunWith(RobolectricTestRunner::class)
class HoursSectionTest {
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    /**
     * Built with an empty attribute set, before any hours are posted.
     */
    private val view = HoursView(activity, Robolectric.buildAttributeSet().build())
    private val hours = activity.getViewModel(HoursViewModel::class.java) as HoursViewModel

    private fun post(json: String) {
        hours.hours.value = Gson().fromJson(json, WsHours::class.java)
    }

    @Test
    fun hiddenUntilHoursWithStatusArrive() {
        assertEquals(View.GONE, view.visibility)
        post("""{"NextIntervals":[]}""")
        // Intervals without a Status keep the view hidden.
        assertEquals(View.GONE, view.visibility)
        // Status "_247" is shown as "Open 24/7".
        post("""{"Status":"_247"}""")
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Open 24/7", view.text.toString())
    }

    @Test
    fun openingSoonShowsTheNextOpeningTime() {
        post("""{"Status":"OpeningSoon","NextIntervals":[{"Open":"2026-12-15T09:30:00.000-05:00","Close":"2026-12-15T22:00:00.000-05:00"}]}""")
        // The opening time comes from the Open of the first interval.
        assertEquals("Opens at 9:30AM", view.text.toString())
    }

    @Test
    fun openingSoonWithoutAnIntervalShowsClosed() {
        post("""{"Status":"OpeningSoon","NextIntervals":[]}""")
        // OpeningSoon with no interval to read falls back to "Closed".
        assertEquals("Closed", view.text.toString())
    }

    @Test
    fun aTapListsEachIntervalAsDayAndHours() {
        val component = (activity.application as gbis.gbandroid.GBApplication).component
        var scheduleShown: Triple<String, List<Pair<String, String>>?, Boolean>? = null
        val listener = object : HoursView.HoursListener {
            override fun showSchedule(status: String, schedule: List<Pair<String, String>>?, isOpen: Boolean) {
                scheduleShown = Triple(status, schedule, isOpen)
            }
        }
        // The presenter drives the same view the other tests check; the listener records the
        // status, schedule and open flag it is given.
        val presenter = HoursPresenter(view, activity, activity, component.analyticsDelegate, listener, activity, component.crashReporter)
        (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).venueId.value = 12
        // 2026-12-14 is a Monday; the 22:00 close gives the status "Closes at 10:00PM", while
        // schedule rows drop whole-hour minutes, giving "6AM - 10PM".
        post("""{"Status":"ClosingSoon","NextIntervals":[{"Open":"2026-12-14T06:00:00.000-05:00","Close":"2026-12-14T22:00:00.000-05:00"}]}""")
        presenter.onHoursClicked()
        // isOpen is false for this ClosingSoon case.
        assertEquals(Triple("Closes at 10:00PM", listOf("Monday" to "6AM - 10PM"), false), scheduleShown)
    }

    @Test
    fun aTapSkipsAnUnreadableInterval() {
        val component = (activity.application as gbis.gbandroid.GBApplication).component
        var scheduleShown: List<Pair<String, String>>? = null
        val listener = object : HoursView.HoursListener {
            override fun showSchedule(status: String, schedule: List<Pair<String, String>>?, isOpen: Boolean) {
                scheduleShown = schedule
            }
        }
        val presenter = HoursPresenter(view, activity, activity, component.analyticsDelegate, listener, activity, component.crashReporter)
        // The first interval cannot be parsed and is skipped, leaving only the Monday row.
        post("""{"Status":"Closed","NextIntervals":[{"Open":"soon","Close":"later"},{"Open":"2026-12-14T06:00:00.000-05:00","Close":"2026-12-14T22:00:00.000-05:00"}]}""")
        presenter.onHoursClicked()
        assertEquals(listOf("Monday" to "6AM - 10PM"), scheduleShown)
    }

    @Test
    fun unreadableTimeFallsBackToClosed() {
        post("""{"Status":"OpeningSoon","NextIntervals":[{"Open":"soon","Close":"later"}]}""")
        // An unreadable Open time ends in "Closed", as no interval does.
        assertEquals("Closed", view.text.toString())
    }
}
