/*
 * Tests the emergency card on StationDetailsActivity, using stations served by the
 * LocalWebServices rule. open() clears the in-memory analytics log, opens the station and waits
 * until the post-load container is visible, so every check runs after the details have arrived.
 * Small helpers read a view's text, the resource id an icon was created from, and the names of
 * logged events. ago() formats a relative time the same way the card's timestamps are compared.
 * The tests check the three status rows, when the card appears at all, and which screens and
 * extras the report and history buttons start.
 */
package com.solbetor.mobile.station.ui.details

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.analytics.events.EmergencyStatusReportEvent
import com.solbetor.mobile.analytics.events.StationDetailsEmergencyCardDisplayedEvent
import com.solbetor.mobile.analytics.events.StationHistoryStatusEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.statushistory.StationStatusHistoryActivity
import com.solbetor.mobile.station.ui.edit.emergencystatus.EditStationEmergencyActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/**
 * The details screen's emergency card on the local server's stations: 301 (sells diesel, features 27 and 31) has a
 * gas and a power report in its history (the card shows the latest of each), 103 has none.
 */
@RunWith(RobolectricTestRunner::class)
class StationDetailsEmergencyCardTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * showCard is passed as newInstance's last argument. The log is cleared first so events() sees
     * only what this opening logged.
     */
    private fun open(stationId: Int, showCard: Boolean = false): StationDetailsActivity {
        MemoryAnalyticsLog.clear()
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), stationId, 1, false, showCard)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.stationdetails_postload_container).visibility == View.VISIBLE }
        return activity
    }

    private fun StationDetailsActivity.card() = findViewById<View>(R.id.emergencySectionView)
    private fun StationDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The shadow's createdFromResId gives the drawable resource behind the icon, so icons compare
     * as R.drawable ids.
     */
    private fun StationDetailsActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }
    /**
     * A relative span measured back from now with second granularity; ago(4380) is 4380 minutes,
     * or 73 hours, before the present.
     */
    private fun ago(minutes: Long) = DateUtils.getRelativeTimeSpanString(System.currentTimeMillis() - minutes * 60_000,
        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString()

    @Test
    fun aStationWithReportsShowsItsThreeRows() {
        val activity = open(301)
        // The fuel reporter's name arrives after the container is shown, so the test waits for it.
        waitFor { activity.text(R.id.fuelStatusReporterTextView) == "stormwatch" }
        assertEquals(View.VISIBLE, activity.card().visibility)
        // gas: its last reporter and when; no gas feature (26)
        assertEquals(ago(4380), activity.text(R.id.fuelStatusReportedTimeTextView))
        assertEquals(R.drawable.ic_fuel_available, activity.icon(R.id.fuelStatusImageView))
        // power: a report without a name is a visitor's; the power feature (27)
        assertEquals("Visitor", activity.text(R.id.powerStatusReporterTextView))
        assertEquals(ago(4290), activity.text(R.id.powerStatusReportedTimeTextView))
        assertEquals(R.drawable.ic_power_unavailable, activity.icon(R.id.powerStatusImageView))
        // diesel, sold there: no report yet; the diesel feature (31)
        assertEquals(activity.getString(R.string.emergency_status_no_reporter), activity.text(R.id.dieselStatusReporterTextView))
        // The diesel row's icon is shown because the station sells diesel, even though no diesel
        // report exists.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dieselStatusImageView).visibility)
        assertEquals(R.drawable.ic_diesel_unavailable, activity.icon(R.id.dieselStatusImageView))
        // Showing the card logs its displayed event; the message lists every logged name if it is
        // missing.
        assertTrue(events().toString(), StationDetailsEmergencyCardDisplayedEvent.EVENT_NAME in events())
    }

    @Test
    fun aStationWithoutReportsShowsTheCardOnlyWhenAskedFor() {
        val plain = open(103)
        // Without reports and without showCard, the card ends up GONE and no displayed event is
        // logged.
        waitFor { plain.card().visibility == View.GONE }
        assertFalse(StationDetailsEmergencyCardDisplayedEvent.EVENT_NAME in events())

        // Passing showCard true shows the card even with no reports, and each row falls back to
        // the no-reporter text.
        val asked = open(103, showCard = true)
        assertEquals(View.VISIBLE, asked.card().visibility)
        assertEquals(asked.getString(R.string.emergency_status_no_reporter), asked.text(R.id.powerStatusReporterTextView))
    }

    @Test
    fun reportAndHistoryOpenTheStationsScreens() {
        val activity = open(301)
        waitFor { activity.text(R.id.fuelStatusReporterTextView) == "stormwatch" }
        activity.findViewById<View>(R.id.reportFuelOrPowerButton).performClick()
        // The report button starts EditStationEmergencyActivity for a result, passing the station
        // parcel under "ARG_STATION" and the country "US".
        val report = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditStationEmergencyActivity::class.java.name, report.intent.component?.className)
        assertEquals(301, report.intent.getParcelableExtra<WsStation>("ARG_STATION")!!.id)
        assertEquals("US", report.intent.getStringExtra("COUNTRY"))
        assertTrue(events().toString(), EmergencyStatusReportEvent.EVENT_NAME in events())

        activity.findViewById<View>(R.id.stationStatusHistoryButton).performClick()
        // The history button starts StationStatusHistoryActivity for a result, with the station
        // under "extra-station", and logs the history event.
        val history = shadowOf(activity).nextStartedActivityForResult
        assertEquals(StationStatusHistoryActivity::class.java.name, history.intent.component?.className)
        assertEquals(301, history.intent.getParcelableExtra<WsStation>("extra-station")!!.id)
        assertTrue(events().toString(), StationHistoryStatusEvent.EVENT_NAME in events())
    }
}
