/*
 * Robolectric tests of StationEditActivity reached from the details screen of station 101 once
 * openMapTab's search has put that station in the station list cache. openEdit waits for the cache
 * and for the details title, clicks the edit button and builds the edit activity from the intent
 * it started. The tests change fields or yes/no selectors, save through the menu and read what the
 * local server received through stationEdits and emergencyStatuses. Others cover the discard
 * dialog when backing out of an unsaved change, and a station id built straight into the intent,
 * which closes the screen with a toast.
 */
package com.solbetor.mobile.station.ui.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.edit.view.StationEditSelector
import com.solbetor.mobile.station.ui.edit.view.StationEditSelectorRow
import com.solbetor.mobile.station.ui.map.openMapTab
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** Editing a station: the details screen's edit button opens it on the station the list's search holds. */
@RunWith(RobolectricTestRunner::class)
class StationEditActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /** The edit screen the details screen of [id] opens from its edit button, after the start's search around Toronto. */
    private fun openEdit(id: Int = 101): StationEditActivity {
        openMapTab()
        // Waits until the list query service has cached the station, so the details and edit
        // screens find it.
        waitFor { ServiceLocator.get().stationListQueryService().getCachedStation(id) != null }
        val app = RuntimeEnvironment.getApplication()
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java,
            StationDetailsActivity.newInstance(app, id, 1, false, false)).setup().get()
        // The title becomes the station's name once the details load, which serves as the ready
        // signal before the edit button is clicked.
        waitFor { details.supportActionBar?.title == "Corner Fuel" }
        details.findViewById<View>(R.id.station_edit_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Started intents are drained until the one for StationEditActivity; the sequence ends at
        // the first null, so first fails if none matches.
        val edit = generateSequence { shadowOf(details).nextStartedActivity }.first { it.component?.className == StationEditActivity::class.java.name }
        return Robolectric.buildActivity(StationEditActivity::class.java, edit).setup().get()
    }

    private fun StationEditActivity.field(id: Int) = findViewById<TextView>(id)

    private fun StationEditActivity.save() {
        // Save is a menu item, so it is clicked through the shadow rather than as a view.
        shadowOf(this).clickMenuItem(StationIds.menuSave)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The yes/no rows of the fuel (1) or amenities (2) tab. */
    private fun StationEditActivity.rows(position: Int): List<StationEditSelectorRow> {
        // Moving the pager creates that tab's fragment; the looper is idled so the fragment has
        // its view before the lookup.
        findViewById<ViewPager>(StationIds.viewPager).currentItem = position
        shadowOf(Looper.getMainLooper()).idle()
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // tab's fragment is found by that tag.
        val page = supportFragmentManager.findFragmentByTag("android:switcher:${StationIds.viewPager}:$position")!!.requireView()
        val rows = page.findViewById<LinearLayout>(R.id.edit_rows)
        // Every child of edit_rows is cast to StationEditSelectorRow; any other child fails the
        // cast.
        return (0 until rows.childCount).map { rows.getChildAt(it) as StationEditSelectorRow }
    }

    private val StationEditSelectorRow.name get() = findViewById<TextView>(StationIds.componentStationEditSelectorRowName).text.toString()

    @Test
    fun theEditButtonOpensTheStationsInfoAndASavedEditReachesTheServer() {
        val activity = openEdit()
        // The fields start from the station the search cached.
        assertEquals("Corner Fuel", activity.field(R.id.station_edit_name).text.toString())
        assertEquals("1 Main St", activity.field(R.id.edit_address).text.toString())
        assertEquals("Toronto", activity.field(R.id.station_edit_city).text.toString())
        assertEquals("ON", activity.field(R.id.edit_state).text.toString())
        assertEquals("M5V", activity.field(R.id.edit_zip).text.toString())

        (activity.field(R.id.station_edit_name) as EditText).setText("Corner Fuel & Wash")
        // Only the name changes; the address parts must still be sent unchanged.
        activity.save()

        // Saving is asynchronous, so the test waits for an edit to arrive, then expects exactly
        // one.
        waitFor { services.server.stationEdits().isNotEmpty() }
        // The edit body holds the station under Station, beside the FuelList and FeatureList the
        // next test reads.
        val station = services.server.stationEdits().single().getAsJsonObject("Station")
        assertEquals(101, station.get("Id").asInt)
        assertEquals("Corner Fuel & Wash", station.get("Name").asString)
        // each address part in its own field
        assertEquals("1 Main St", station.get("Address").asString)
        assertEquals("Toronto", station.get("City").asString)
        assertEquals("ON", station.get("State").asString)
        assertEquals("M5V", station.get("PostalCode").asString)
        // The screen finishes once the save has gone through.
        waitFor { activity.isFinishing }
    }

    @Test
    fun theFuelAndAmenityAnswersGoWithTheEdit() {
        val activity = openEdit()
        val fuels = activity.rows(1)
        // Tab 1 holds the fuels and Pay at pump as yes/no rows.
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel", "Pay at pump"), fuels.map { it.name })
        // the amenities of the station's country that members may edit
        val amenities = activity.rows(2)
        assertEquals(listOf("Car wash"), amenities.map { it.name })

        // The listener is called directly with the type, id and value a tap would report, as the
        // selector test shows; the server body must echo those ids back.
        fuels[3].findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener!!(StationEditSelectorType.FUEL, 4, StationEditSelectorValue.YES)
        amenities[0].findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener!!(StationEditSelectorType.AMENITY, 3, StationEditSelectorValue.NO)
        activity.save()

        waitFor { services.server.stationEdits().isNotEmpty() }
        val edit = services.server.stationEdits().single()
        // Only the answered rows are sent, one entry each, with Response true for YES and false
        // for NO.
        assertEquals("""[{"Response":true,"Id":4}]""", edit.get("FuelList").toString())
        assertEquals("""[{"Response":false,"Id":3}]""", edit.get("FeatureList").toString())
    }

    @Test
    fun gasPowerAndDieselAnswersGoToTheEmergencyStatusServiceWithTheEdit() {
        val activity = openEdit()
        // the info tab's rows for a station that sells fuel
        val features = activity.findViewById<LinearLayout>(R.id.edit_features)
        // The info tab's rows sit in edit_features, with no page change needed.
        val rows = (0 until features.childCount).map { features.getChildAt(it) as StationEditSelectorRow }
        assertEquals(listOf("Gas available", "Power available", "Diesel available"), rows.map { it.name })

        // The first row, Gas available, is answered NO.
        rows[0].findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener!!(StationEditSelectorType.AMENITY, 26, StationEditSelectorValue.NO)
        activity.save()

        // The gas answer goes to the emergency status endpoint as its own record.
        waitFor { services.server.emergencyStatuses().isNotEmpty() }
        val update = services.server.emergencyStatuses().single()
        assertEquals("has_gas", update["report_type"].asString)
        assertEquals(false, update["report_status"].asBoolean)
        assertEquals(101, update["poi_id"].asInt)
        // The station edit is still sent as well, exactly once.
        assertEquals(1, services.server.stationEdits().size)
        waitFor { activity.isFinishing }
    }

    @Test
    fun closingWithAnEditAsksToDiscardIt() {
        val activity = openEdit()
        (activity.field(R.id.station_edit_name) as EditText).setText("Corner")
        // Back with an unsaved name change shows a dialog instead of finishing.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(!activity.isFinishing)
        // The positive button discards: the screen finishes and no edit reaches the server.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(services.server.stationEdits().isEmpty())
    }

    @Test
    fun aStationTheListDoesNotHoldClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // This test skips openMapTab and the cache wait and builds the intent straight from id
        // 999.
        val intent: Intent = StationEditActivity.createIntent(app, 999)
        val activity = Robolectric.buildActivity(StationEditActivity::class.java, intent).setup().get()
        // The screen finishes during setup and shows this toast when it cannot load the station.
        assertTrue(activity.isFinishing)
        assertEquals("This station could not be loaded for editing.", ShadowToast.getTextOfLatestToast())
    }
}
