/*
 * Robolectric tests of StationStatusHistoryActivity, built from a WsStation parsed from JSON with
 * a given id and fuel products. They check its tabs and the texts of each tab's fragment once the
 * history loads from the local server. setUp stores device id device-1 in the data_manager
 * preferences before each test. The loads are asynchronous, so waitFor polls a condition while
 * sleeping and advancing the main looper, and page flattens a fragment's view into its TextView
 * texts in layout order. Station 999 exercises the failed load; the report test posts a report to
 * the server itself before delivering the editor's result to the activity.
 */
package com.solbetor.mobile.station.ui.details.statushistory

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.ui.edit.emergencystatus.EditStationEmergencyActivity
import gbis.gbandroid.R
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import unnamed.StatusHistoryAllFragment
import unnamed.StatusHistoryAmenityFragment
import unnamed.StatusHistoryUserFragment

/** A station's emergency status history: its pages of reports from the POI service, a failed load, the editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every row of a page on the screen
class StationStatusHistoryActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Every page ends with this footer and a Report status button, so both close each expected
     * list.
     */
    private val footer = "Statuses are reported by members and visitors at the station."

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("device_id", "device-1").commit()
    }

    private fun open(id: Int, fuelGroups: String): StationStatusHistoryActivity {
        // Only Id, Info.Country and FuelProducts are set; the fuel groups passed in decide whether
        // a Diesel tab appears, as the first two tests show.
        val station = Gson().fromJson("""{"Id":$id,"Info":{"Country":"CA"},"FuelProducts":[$fuelGroups]}""", WsStation::class.java)
        val intent = StationStatusHistoryActivity.createIntent(RuntimeEnvironment.getApplication(), station)
        return Robolectric.buildActivity(StationStatusHistoryActivity::class.java, intent).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after ten seconds of wall time instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // The sleep gives background work time to finish, while idleFor moves the main
            // looper's clock by the same 20 ms so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Checked once more after the loop so a timeout fails with an assertion.
        assertTrue(condition())
    }

    /**
     * Labels of every tab in order; an empty list means no tab was added.
     */
    private fun tabs(activity: StationStatusHistoryActivity) = activity.findViewById<TabLayout>(R.id.tabLayout)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /**
     * Depth-first walk collecting each TextView's text in child order; a Button is a TextView, so
     * Report status is included, and other views add nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Texts of the first fragment of type T; a fragment not yet created or without a view gives an
     * empty list, which the waitFor loops rely on.
     */
    private inline fun <reified T : Fragment> page(activity: StationStatusHistoryActivity): List<String> =
        texts(activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view)

    @Test
    fun eachPageListsTheReportsOfItsAmenity() {
        val activity = open(101, """{"Id":1,"FuelGroupId":1},{"Id":4,"FuelGroupId":4}""")
        waitFor { page<StatusHistoryAllFragment>(activity).isNotEmpty() }

        assertEquals(listOf("Gas", "Power", "Diesel"), tabs(activity))
        // The Gas page lists two reports, newest first, each as reporter, age and YES or NO.
        assertEquals(listOf("Gas", "PumpPatrol", "1 hour ago", "YES", "RoadRunner", "3 hours ago", "NO", footer, "Report status"),
            page<StatusHistoryAllFragment>(activity))
        // A ViewPager keeps the neighbouring page created by default, so Power fills without a
        // page change, while Diesel at position 2 needs the pager moved first.
        waitFor { page<StatusHistoryUserFragment>(activity).isNotEmpty() }
        assertEquals(listOf("Power", "Visitor", "5 hours ago", "YES", footer, "Report status"), page<StatusHistoryUserFragment>(activity))

        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        waitFor { page<StatusHistoryAmenityFragment>(activity).isNotEmpty() }
        // An amenity with no reports shows these empty-state texts in place of rows.
        assertEquals(listOf("Diesel", "No reports yet", "Nobody has reported this lately", "Be the first to tell others", footer, "Report status"),
            page<StatusHistoryAmenityFragment>(activity))
    }

    @Test
    fun aStationWithoutDieselHasNoDieselPage() {
        val activity = open(101, """{"Id":1,"FuelGroupId":1}""")
        waitFor { page<StatusHistoryAllFragment>(activity).isNotEmpty() }

        assertEquals(listOf("Gas", "Power"), tabs(activity))
    }

    @Test
    fun aFailedLoadShowsTheErrorToast() {
        val activity = open(999, """{"Id":1,"FuelGroupId":1}""")
        // Station 999 makes the load fail; the wait is for any toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        // No tabs are added when the load fails.
        assertEquals(emptyList<String>(), tabs(activity))
    }

    @Test
    fun theReportButtonOpensTheEditorWhoseReportReloadsTheHistory() {
        val activity = open(101, """{"Id":1,"FuelGroupId":1}""")
        waitFor { page<StatusHistoryAllFragment>(activity).isNotEmpty() }
        // The button is the only direct child of the fragment's root that is a Button; single
        // fails if there are none or several.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<StatusHistoryAllFragment>().first().view as ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) }.single { it is android.widget.Button }.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditStationEmergencyActivity::class.java.name, started.intent.component!!.className)
        assertEquals(520, started.requestCode)

        // what the editor sends: a new gas report on the station
        val post = URL("http://${services.server.host()}/poi/v1/emergency_status?trip_taker_guid=device-1").openConnection() as HttpURLConnection
        // The editor activity is never built in this test, so its request is made directly, giving
        // the reload a new report to show.
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use {
            // update_date is now, so this report comes first, and report_status false should show
            // as NO.
            it.write("""[{"update_date":"${OffsetDateTime.now()}","nick_name":"NewReporter","report_type":"has_gas","report_status":false,"stamp":"member","poi_id":101}]""".toByteArray())
        }
        // A 200 means the server accepted the report before the result starts the reload.
        assertEquals(200, post.responseCode)
        // receiveResult matches the result to the request through the same intent; result code 100
        // is what makes the activity load the history again.
        shadowOf(activity).receiveResult(started.intent, 100, null)

        // Index 0 is the Gas heading, so index 1 is the first row's reporter and index 3 its
        // status.
        waitFor { page<StatusHistoryAllFragment>(activity).getOrNull(1) == "NewReporter" }
        assertEquals("NO", page<StatusHistoryAllFragment>(activity)[3])
        // Finishing makes the result readable; the activity is expected to pass on the editor's
        // 100 as its own.
        activity.finish()
        assertEquals(100, shadowOf(activity).resultCode)
    }
}
