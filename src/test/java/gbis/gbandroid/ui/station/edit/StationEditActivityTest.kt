/*
 * Exercises the station editor end to end. A station is fetched as JSON from the local stations
 * service, parsed with the app's Gson instance and handed to the editor through its intent. The
 * test then edits fields on the info, fuel and amenities fragments and submits, and the local
 * server's recorded station edits are inspected. Each assertion therefore checks both what the
 * form showed and the request body it produced. Clicks are followed by idling the main looper so
 * dialogs, toasts and fragment work settle, and waitFor covers submissions that finish the
 * activity asynchronously.
 */
package gbis.gbandroid.ui.station.edit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.json.GsonInstances
import gbis.gbandroid.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import servers.startTheApp
import servers.waitFor

/** The older station editor: the station's info, fuels and amenities edited on three tabs and sent as one edit. */
@RunWith(RobolectricTestRunner::class)
class StationEditActivityTest {
    @get:Rule val services = LocalWebServices()
    /**
     * A getter, so the application is looked up on each use instead of when the test instance is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app's own start stores the local service's config (fuels, features, territories) the editor reads. */
    @Before
    fun start() {
        startTheApp()
    }

    /** The station as the stations service hands it out. */
    private fun station(id: Int) = parse(stationJson(id).toString())

    private fun stationJson(id: Int): JsonObject {
        // A blocking OkHttp call on the test thread to the same server the app talks to; body!!
        // requires the response to have a body.
        val body = OkHttpClient().newCall(Request.Builder().url("http://${services.server.host()}/gbwm/stations/$id").build()).execute().body!!.string()
        // The station sits under Payload and then Station in the reply; a missing key fails the
        // test here.
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("Payload").getAsJsonObject("Station")
    }

    private fun parse(json: String) = GsonInstances.gson.fromJson(json, WsStation::class.java)

    private fun open(id: Int) = open(station(id))

    private fun open(station: WsStation): StationEditActivity {
        val activity = Robolectric.buildActivity(StationEditActivity::class.java, StationEditActivity.createIntent(app, station)).setup().get()
        // setup() leaves posted work queued, so idling lets the fragments inflate and fill before
        // the pages are read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * single() fails the test unless exactly one attached fragment is of the type, and view!!
     * requires that fragment's view to be created.
     */
    private fun StationEditActivity.page(type: Class<*>): View =
        supportFragmentManager.fragments.single { type.isInstance(it) }.view!!

    private fun View.row(name: String): StationEditSelectorRow {
        val rows = (this as ViewGroup).allViews().filterIsInstance<StationEditSelectorRow>()
        // Rows are matched by their displayed name; no match or several matches throw.
        return rows.single { it.selectorRowName.text.toString() == name }
    }

    /**
     * Depth first, with each parent before its children, so rows come out in layout order.
     */
    private fun View.allViews(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

    private fun click(view: View) {
        view.performClick()
        // Idling after the click runs whatever the click posted before the next assertion reads
        // the views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStationsEditsAreSentTogether() {
        val activity = open(101)
        val info = activity.page(StationEditInfoFragment::class.java)
        val name = info.findViewById<EditText>(R.id.nameEditText)
        assertEquals("Corner Fuel", name.text.toString())
        // The form shows the state's full name, while the sent edit carries its code, as the
        // assertions after submission check.
        assertEquals("Ontario", info.findViewById<EditText>(R.id.stateEditText).text.toString())
        name.setText("Corner Fuel and Wash")

        // the fuels the station's country sells, then the pricing features; the amenities on their own page
        val fuel = activity.page(StationEditFuelFragment::class.java)
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel"), (fuel.findViewById<ViewGroup>(R.id.fuelContainer)).allViews()
            .filterIsInstance<StationEditSelectorRow>().map { it.selectorRowName.text.toString() })
        // Diesel is set to no and pay at pump to yes, and only these changed answers plus the car
        // wash are expected in the sent lists below.
        click(fuel.row("Diesel").selector.noButton)
        click(fuel.row("Pay at pump").selector.yesButton)
        val amenities = activity.page(StationEditAmenitiesFragment::class.java)
        // only the editable amenities (not the restrooms)
        assertEquals(listOf("Car wash", "Gas available", "Power available", "Diesel available"), amenities.allViews().filterIsInstance<StationEditSelectorRow>().map { it.selectorRowName.text.toString() })
        click(amenities.row("Car wash").selector.yesButton)

        click(amenities.findViewById(R.id.submitButton))
        // The submission runs asynchronously, and the activity finishes only after the service
        // accepts the edit.
        waitFor { activity.isFinishing }

        // single() also checks that exactly one edit request reached the server.
        val sent = services.server.stationEdits().single()
        assertEquals("Corner Fuel and Wash", sent.getAsJsonObject("Station").get("Name").asString)
        assertEquals("ON", sent.getAsJsonObject("Station").get("State").asString)
        assertEquals("""[{"Id":4,"Response":false}]""", sent.getAsJsonArray("FuelList").toString())
        // Compared as a set, so the order in which the two features are sent does not matter.
        assertEquals(setOf("""{"Id":22,"Response":true}""", """{"Id":3,"Response":true}"""),
            sent.getAsJsonArray("FeatureList").map { it.toString() }.toSet())
        // the station now carries the name it was given
        assertEquals("Corner Fuel and Wash", station(101).info.name)
    }

    @Test
    fun nothingChangedSendsNothing() {
        // the station as the service hands it out, with its status (open)
        val activity = open(101)
        // Called directly instead of through the button; with no field changed, the editor should
        // only show a toast.
        activity.submitStation()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.no_changes_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(services.server.stationEdits().isEmpty())
    }

    @Test
    fun aStationWhoseCountryHasNoFuelNamesOrPricingFeaturesOpensWithEmptyFuelLists() {
        // 301 is in "US": the config's fuel products and features name "USA" and "CA" only
        val activity = open(301)
        val fuel = activity.page(StationEditFuelFragment::class.java)
        // Both lists stay empty instead of the screen failing, and the info page still fills from
        // the station.
        assertEquals(0, fuel.findViewById<ViewGroup>(R.id.fuelContainer).childCount)
        assertEquals(0, fuel.findViewById<ViewGroup>(R.id.pricingContainer).childCount)
        assertEquals("Bayshore Fuel", activity.page(StationEditInfoFragment::class.java).findViewById<EditText>(R.id.nameEditText).text.toString())
    }

    @Test
    fun theStateIsPickedAmongTheCountrysAndSentByItsCode() {
        val activity = open(102)
        val info = activity.page(StationEditInfoFragment::class.java)
        click(info.findViewById(R.id.stateEditText))
        // Clicking the state field opens a list dialog of the country's states, read back here
        // through the dialog's adapter.
        val states = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        val choices = states.listView.adapter
        assertEquals(listOf("Ontario", "Quebec", "Nova Scotia"), (0 until choices.count).map { choices.getItem(it).toString() })
        // Position 1 picks the second choice; performItemClick accepts a null view.
        states.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Quebec", info.findViewById<EditText>(R.id.stateEditText).text.toString())

        activity.submitStation()
        waitFor { activity.isFinishing }
        // The state picked by name is sent by its code.
        assertEquals("QC", services.server.stationEdits().single().getAsJsonObject("Station").get("State").asString)
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        val activity = open(102)
        val fuel = activity.page(StationEditFuelFragment::class.java)
        click(fuel.row("Regular").selector.yesButton)

        // With an unsaved change, back shows a confirmation instead of finishing.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming with the positive button discards the changes and finishes without sending
        // anything.
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(activity.isFinishing)
        assertTrue(services.server.stationEdits().isEmpty())
    }

    @Test
    fun anEditTheServiceRefusesStaysOnTheForm() {
        // a station the service does not know: its edit is refused, the form stays with the edits made
        val activity = open(parse("""{"Id":999,"Info":{"SmId":999,"Name":"Nowhere Gas","Address":"1 Side Rd","City":"Toronto","Zip":"M5V",
            "State":"ON","Country":"CA","Lat":43.6,"Lng":-79.4}}"""))
        val city = activity.page(StationEditInfoFragment::class.java).findViewById<EditText>(R.id.cityEditText)
        city.setText("Etobicoke")
        activity.submitStation()
        // The submission fragment is added by a pending transaction, so pending transactions are
        // executed first; only then can the fragment be found by its tag.
        val submitting = activity.supportFragmentManager.run { executePendingTransactions(); findFragmentByTag("FRAGMENT_SUBMISSION")!! }
        // The fragment's removal marks the end of the refused submission, and only then are the
        // form and the server checked.
        waitFor { !submitting.isAdded }
        assertFalse(activity.isFinishing)
        assertEquals("Etobicoke", city.text.toString())
        assertTrue(services.server.stationEdits().isEmpty())
    }
}
