/*
 * Robolectric tests of EditStationEmergencyActivity, which shows one yes/no row per emergency
 * report type and submits the answers chosen. Unlike the other tests it starts its own GbWebServer
 * in setUp. It points the app there through the webservices.scheme system property and the
 * api_host and device_id preferences, then stops the server and clears the property in tearDown.
 * One test answers two rows, submits, and checks the finished result and the records the server
 * received. The other checks that a station without diesel gets two rows and that submitting with
 * nothing chosen only shows a toast.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.StationIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.GbWebServer

/** Editing a station's emergency status: the rows it offers and the report reaching the POI service. */
@RunWith(RobolectricTestRunner::class)
class EditStationEmergencyActivityTest {
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        // A fresh server for each test, so emergencyStatuses starts empty.
        server = GbWebServer.start()
        // The scheme property and the api_host preference together send the app's requests to this
        // server over http; tearDown clears the property so it does not reach other tests.
        System.setProperty("webservices.scheme", "http")
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).putString("device_id", "device-1").commit()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("webservices.scheme")
    }

    private fun open(fuelGroups: String): EditStationEmergencyActivity {
        // Info carries the state ON, while the country CA is passed to createIntent separately.
        val station = Gson().fromJson("""{"Id":101,"Info":{"State":"ON"},"FuelProducts":[$fuelGroups]}""", WsStation::class.java)
        val intent = EditStationEmergencyActivity.createIntent(RuntimeEnvironment.getApplication(), "CA", station)
        return Robolectric.buildActivity(EditStationEmergencyActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: EditStationEmergencyActivity) = activity.findViewById<ViewGroup>(com.solbetor.mobile.station.R.id.amenities_container)
        .let { container -> (0 until container.childCount).map { (container.getChildAt(it) as EmergencyFeatureSelectionRow) } }

    @Test
    fun theStatusesChosenReachThePoiServiceAndTheScreenClosesWithSuccess() {
        val activity = open("""{"Id":1,"FuelGroupId":1},{"Id":4,"FuelGroupId":4}""")
        val rows = rows(activity)
        // Rows come as power, gas, then diesel, the last appearing because fuel group 4 is among
        // the products.
        assertEquals(listOf(EmergencyStatusReportType.HAS_POWER, EmergencyStatusReportType.HAS_GAS, EmergencyStatusReportType.HAS_DIESEL),
            rows.map { it.reportType })

        // Power is answered no and gas yes; diesel is left unanswered.
        rows[0].findViewById<android.view.View>(StationIds.noButton).performClick()
        rows[1].findViewById<android.view.View>(StationIds.yesButton).performClick()
        activity.findViewById<android.view.View>(com.solbetor.mobile.station.R.id.submitButton).performClick()

        // Polls for up to ten seconds, sleeping and idling, until the submission finishes the
        // screen.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(100, shadowOf(activity).resultCode)
        // associate keeps insertion order, so first and last are the first and second records
        // received: power's NO, then gas's YES.
        val sent = server.emergencyStatuses().associate { it["report_type"].asString to it["report_status"].asBoolean }
        // Two records also show that the unanswered diesel row sent nothing.
        assertEquals(2, sent.size)
        assertFalse(sent.values.first())
        assertTrue(sent.values.last())
        // The station id goes out as poi_id.
        assertEquals(101, server.emergencyStatuses()[0]["poi_id"].asInt)
    }

    @Test
    fun withoutDieselNoDieselRowAndNothingChosenNothingIsSent() {
        val activity = open("""{"Id":1,"FuelGroupId":1}""")
        assertEquals(2, rows(activity).size)

        activity.findViewById<android.view.View>(com.solbetor.mobile.station.R.id.submitButton).performClick()

        // Submitting with no answer shows this toast, keeps the screen open and sends nothing.
        assertEquals("No changes to save", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(server.emergencyStatuses().isEmpty())
    }
}
