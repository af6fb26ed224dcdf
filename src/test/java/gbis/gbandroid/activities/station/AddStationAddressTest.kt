/*
 * Walks the station list's add-station flow with a bare gps Location and a city search. The
 * address dialog that the add-station map shows is then filled and sent on with its negative
 * button. Against the local web services rule, the tests wait for one of two outcomes. The first
 * is the map-pin dialog centred on the geocoded point. The second is an error toast while the
 * address dialog stays shown. Dialogs are found in Robolectric's record of shown dialogs by a view
 * id they contain.
 */
package gbis.gbandroid.activities.station

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.maps.MapView
import gbis.gbandroid.R
import gbis.gbandroid.activities.oldestScreensSettings
import gbis.gbandroid.activities.torontoList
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
import servers.LocalWebServices
import servers.waitFor

/** The oldest add-station map without a location: the address typed is placed by the geocoder service (GeocoderQuery). */
@RunWith(RobolectricTestRunner::class)
class AddStationAddressTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun settings() = oldestScreensSettings(context)

    /**
     * Takes the last dialog still showing that contains the id, so dismissed dialogs are skipped;
     * null when none matches.
     */
    private fun shown(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The station list's "add a station" with no fix: the address step, filled and sent on with "next". */
    private fun placeAddress(street: String, city: String, state: String): AddStationMap {
        val list = torontoList()
        list.showAddStation(Location("gps"), "Toronto, ON", AddStationMap.SEARCH_TYPE_CITY)
        // The map activity is built from the intent the list started for a result, so it gets the
        // extras the list put in.
        val add = Robolectric.buildActivity(AddStationMap::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        val address = shown(R.id.add_station_address)!!
        address.findViewById<EditText>(R.id.add_station_address).setText(street)
        address.findViewById<EditText>(R.id.add_station_city).setText(city)
        // The spinner position is the state's index in the statesValues array; indexOf gives -1
        // for a state not in it.
        address.findViewById<Spinner>(R.id.add_station_state).setSelection(context.resources.getStringArray(R.array.statesValues).indexOf(state))
        // In this dialog the negative button is the one that carries the address on to the next
        // step.
        address.findViewById<View>(R.id.dialog_negativeButton).performClick()
        return add
    }

    @Test
    fun anAddressTypedOpensTheMapOnItsPoint() {
        placeAddress("1 Main St", "Toronto", "ON")
        waitFor { shown(R.id.add_station_mappin) != null }
        val centre = shown(R.id.add_station_mappin)!!.findViewById<MapView>(R.id.map_mapview).mapCenter
        // The centre is compared in microdegrees: 43651000 and -79347000 are 43.651 and -79.347
        // degrees.
        assertEquals(43651000 to -79347000, centre.latitudeE6 to centre.longitudeE6)
    }

    @Test
    fun anAddressTheGeocoderCannotPlaceKeepsTheAddressStepWithItsError() {
        placeAddress("77 Nowhere Rd", "Toronto", "ON")
        val error = context.getString(R.string.add_station_geocoder_error)
        // The error arrives as a custom toast view, so its text is read from the
        // dialog_toast_message view inside it.
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.dialog_toast_message)?.text?.toString() == error }
        assertTrue(shown(R.id.add_station_mappin) == null && shown(R.id.add_station_address) != null)
    }
}
