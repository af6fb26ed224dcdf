/*
 * Drives the log list screen for one vehicle against the local web services rule. Each test first
 * stores logs through the repository with blocking calls, then opens the list and waits for the
 * adapter to reach the expected count, because loading is asynchronous. The tests check that the
 * newest log comes first, how a row's texts are formatted, that a row opens its details, and that
 * the list reloads when the details screen returns 100 after a deletion.
 */
package com.solbetor.mobile.garage.ui.logs

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.logs.fuel.details.FuelLogDetailsActivity
import com.solbetor.mobile.garage.ui.logs.list.LogListActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import servers.LocalWebServices
import servers.waitFor

/** A vehicle's fuel logs from the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class LogListActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * This is a getter, so each call builds a new repository; the list activity reaches the same
     * services through its own.
     */
    private val garage get() = GarageRepository(VehicleApi.create())

    /**
     * Only the guid, total and date vary; the grade, price, quantity and vehicle are the same in
     * every log, so the row texts asserted below are the same in both tests.
     */
    private fun log(guid: String, total: String, date: String) = garage.addLog(FuelLog("Regular", "3.45", UnitType.GALLONS, "13.043",
        guid = guid, totalCost = total, purchaseDate = OffsetDateTime.parse(date), vehicleGuid = "v-truck")).blockingGet()

    private fun open() = Robolectric.buildActivity(LogListActivity::class.java,
        LogListActivity.createIntent(RuntimeEnvironment.getApplication(), "v-truck")).setup().get()

    /**
     * A RecyclerView creates no child rows until it is measured and laid out; measure(0, 0) passes
     * UNSPECIFIED specs, and the layout gives it a 1080 by 1920 area to fill with rows.
     */
    private fun rows(activity: LogListActivity) = activity.findViewById<RecyclerView>(R.id.logList).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun listsTheLogsNewestFirstAndARowOpensItsDetails() {
        // The older log is stored first, so getting the newer one at the top shows the list sorts
        // by date and does not keep insertion order.
        log("log-old", "30.00", "2026-11-01T08:00:00Z")
        log("log-new", "45.00", "2026-12-01T08:00:00Z")
        val activity = open()
        waitFor { activity.findViewById<RecyclerView>(R.id.logList).adapter!!.itemCount == 2 }
        val first = rows(activity).getChildAt(0)
        assertEquals("$45.00", first.findViewById<TextView>(R.id.logListTotal).text.toString())
        // The quantity line joins the stored quantity, the unit spelled out in full and the grade.
        assertEquals("13.043 gallons · Regular", first.findViewById<TextView>(R.id.logListQuantity).text.toString())

        first.performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(FuelLogDetailsActivity::class.java.name, details.component?.className)
        // The details screen takes the guid under "arg-log-guid", a different key from the one the
        // add screen uses.
        assertEquals("log-new", details.getStringExtra("arg-log-guid"))
    }

    @Test
    fun aLogDeletedInItsDetailsLeavesTheList() {
        log("log-1", "45.00", "2026-12-01T08:00:00Z")
        val activity = open()
        waitFor { activity.findViewById<RecyclerView>(R.id.logList).adapter!!.itemCount == 1 }
        rows(activity).getChildAt(0).performClick()
        val details = shadowOf(activity).nextStartedActivity
        // The log is deleted on the service directly, standing in for what the details screen
        // does, so the list must reload to lose it.
        garage.deleteLog("v-truck", "log-1").blockingAwait()
        // Returning 100 for the details request makes the list load again, and the count then
        // drops to zero.
        shadowOf(activity).receiveResult(details, 100, null)
        waitFor { activity.findViewById<RecyclerView>(R.id.logList).adapter!!.itemCount == 0 }
        // With no logs left, the list shows its empty message in place of rows.
        assertEquals("No fuel logs yet", activity.findViewById<TextView>(R.id.logListMessage).text.toString())
    }
}
