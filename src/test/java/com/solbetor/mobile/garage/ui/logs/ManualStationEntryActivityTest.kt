/*
 * Drives the manual station entry form with its text fields and list pickers. Helpers type into a
 * field or pick an item from the list dialog a field opens, then idle the main looper so that the
 * form's posted work runs before the next step. One test fills the form and checks the returned
 * station; the other shows that changing the country clears the state and that submitting flags
 * each missing required field.
 */
package com.solbetor.mobile.garage.ui.logs

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.garage.ui.logs.fuel.station.manual.ManualStationEntryActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ManualStationEntryActivityTest {
    private fun open(): ManualStationEntryActivity = Robolectric.buildActivity(ManualStationEntryActivity::class.java,
        ManualStationEntryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()

    /**
     * The fields are found again on every use, so the helpers always act on the views currently
     * shown.
     */
    private fun ManualStationEntryActivity.field(id: Int) = findViewById<EditText>(id)

    private fun ManualStationEntryActivity.type(id: Int, text: String) {
        field(id).setText(text)
        // Idling runs anything posted to the main thread in response to the new text before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ManualStationEntryActivity.pick(id: Int, item: String) {
        field(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the field opens an AlertDialog list; the latest dialog is taken to be that
        // list.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first() throws NoSuchElementException when no row matches, so a wrong item name fails
        // the test at this point.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == item }
        list.performItemClick(null, index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStationTypedInIsReturnedToTheCaller() {
        val activity = open()
        // Before anything is picked, the country field already holds a default.
        assertEquals("United States", activity.field(R.id.countryEditText).text.toString())
        // The trailing space is typed on purpose: the returned station name has no space, so the
        // input is trimmed.
        activity.type(R.id.stationNameEditText, "Corner Gas ")
        activity.type(R.id.cityEditText, "Toronto")
        // The country is picked before the state, because a later country change clears the state,
        // as the second test shows.
        activity.pick(R.id.countryEditText, "Canada")
        activity.pick(R.id.stateEditText, "Ontario")
        assertEquals("Ontario", activity.field(R.id.stateEditText).text.toString())

        activity.findViewById<android.view.View>(R.id.submitButton).performClick()

        assertTrue(activity.isFinishing)
        // A submitted form finishes with result code 101 and puts the station under
        // "manual-station-data".
        assertEquals(101, shadowOf(activity).resultCode)
        val station = shadowOf(activity).resultIntent.getParcelableExtra<ManualStation>("manual-station-data")
        // The address is null because it was never typed; only the fields filled above carry
        // values.
        assertEquals(ManualStation("Corner Gas", null, "Toronto", "Ontario", "Canada"), station)
    }

    @Test
    fun missingFieldsAreFlaggedAndChangingTheCountryClearsTheState() {
        val activity = open()
        activity.pick(R.id.stateEditText, "Texas")
        // Picking another country after a state empties the state field.
        activity.pick(R.id.countryEditText, "Australia")
        assertEquals("", activity.field(R.id.stateEditText).text.toString())

        activity.findViewById<android.view.View>(R.id.submitButton).performClick()

        // While required fields are missing, submitting keeps the activity open and marks each
        // missing field with its error text.
        assertFalse(activity.isFinishing)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.error_station_name), activity.field(R.id.stationNameEditText).error)
        assertEquals(app.getString(R.string.error_city), activity.field(R.id.cityEditText).error)
        assertEquals(app.getString(R.string.error_state), activity.field(R.id.stateEditText).error)
        // The address field gets no error when empty, so it is not one of the required fields.
        assertNull(activity.field(R.id.stationAddressEditText).error)
    }
}
