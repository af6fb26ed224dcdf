/*
 * Drives the fuel log details screen under Robolectric against the local web services rule. Before
 * each test the repository stores one log. Each test then builds the activity for a log guid and
 * waits for the price view to fill, because the log loads asynchronously. The tests cover the
 * shown texts, deletion once the dialog is confirmed, the edit menu opening the add screen, the
 * result code after a returned edit, and the toast for an unknown guid.
 */
package com.solbetor.mobile.garage.ui.logs

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.details.FuelLogDetailsActivity
import gbis.gbandroid.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
import servers.LocalWebServices
import servers.waitFor

/** A fuel log's details from the local vehicle service: shown, edited, deleted. */
@RunWith(RobolectricTestRunner::class)
class FuelLogDetailsActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * This is a getter, so each use builds a new repository over a newly created API and nothing
     * is kept between calls.
     */
    private val garage get() = GarageRepository(VehicleApi.create())

    @Before
    fun aLog() {
        // blockingGet makes setup wait until the service has stored the log, so the activity's
        // later load finds it; 3.45 per gallon, 13.043 gallons and a total of 45.00 are the values
        // behind the texts asserted below.
        garage.addLog(FuelLog("Regular", "3.45", UnitType.GALLONS, "13.043", notes = "road trip", guid = "log-1",
            totalCost = "45.00", purchaseDate = OffsetDateTime.parse("2026-12-01T08:00:00Z"), vehicleGuid = "v-truck")).blockingGet()
    }

    /**
     * setup() takes the activity through create, start and resume, so its load is already under
     * way when this returns.
     */
    private fun open(logGuid: String): FuelLogDetailsActivity {
        val intent = FuelLogDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), logGuid)
        return Robolectric.buildActivity(FuelLogDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheLogAndDeletesItAfterAsking() {
        val activity = open("log-1")
        // The price starts empty and fills only when the load completes, so reading it earlier
        // would find an empty view.
        waitFor { activity.findViewById<TextView>(R.id.price).text.isNotEmpty() }
        assertEquals("$45.00", activity.findViewById<TextView>(R.id.price).text.toString())
        // The unit price is shown to three decimals (3.45 becomes $3.450), while the quantity
        // keeps the digits it was stored with.
        assertEquals("13.043 gal at $3.450/gal", activity.findViewById<TextView>(R.id.logPricePerUnit).text.toString())
        assertEquals("road trip", activity.findViewById<TextView>(R.id.logNotesDetails).text.toString())

        // The delete view only opens a confirmation dialog; clicking the dialog's positive button
        // is what sends the delete.
        activity.findViewById<View>(R.id.deleteLogEntry).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick()
        // The activity finishes only after the delete request completes, so this must wait rather
        // than assert at once.
        waitFor { activity.isFinishing }
        assertEquals(100, shadowOf(activity).resultCode)
        // This reads the service again to check the log was removed there, not only on screen.
        assertTrue(garage.getLogs("v-truck").blockingGet().logs.isEmpty())
    }

    @Test
    fun editOpensTheLogInTheFuelLogScreen() {
        val activity = open("log-1")
        waitFor { activity.findViewById<TextView>(R.id.price).text.isNotEmpty() }
        // The menu item is clicked only after loading, so the activity already knows which log it
        // shows.
        shadowOf(activity).clickMenuItem(R.id.editLog)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(AddFuelLogActivity::class.java.name, edit.component?.className)
        // The add screen reads the guid under its own key, "extra-log-guid".
        assertEquals("log-1", edit.getStringExtra("extra-log-guid"))
    }

    @Test
    fun backAfterASavedEditClosesAsUpdated() {
        val activity = open("log-1")
        waitFor { activity.findViewById<TextView>(R.id.price).text.isNotEmpty() }
        shadowOf(activity).clickMenuItem(R.id.editLog)
        // This delivers RESULT_OK to the request the edit menu started, as if the add screen had
        // saved.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, android.app.Activity.RESULT_OK, null)
        waitFor { activity.findViewById<TextView>(R.id.price).text.isNotEmpty() }

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // After a returned edit, back finishes with 101, while a deletion finishes with 100.
        assertEquals(101, shadowOf(activity).resultCode)
    }

    @Test
    fun anUnknownLogShowsAnError() {
        // The service holds no log under this guid, so the load fails and the screen shows
        // load_log_error as a toast.
        open("log-x")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_log_error), ShadowToast.getTextOfLatestToast())
    }
}
