/*
 * Drives StationSuggestionActivity against LocalWebServices. start() grants location, sets a
 * last-known fix and launches MainActivity until Home so that the app stores the service's config,
 * then writes territories into shared preferences. pinAt() sets the geocoder's answer, builds the
 * screen for "CAN", hands it a stubbed GoogleMap whose camera sits on the pin, and taps next. Each
 * test then waits for the suggested-stations list or the entry form, and checks the toasts, the
 * finishing state and what the server received. The geocoder answer has to be set before the
 * screen is built.
 */
package com.solbetor.mobile.station.ui.suggestion

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.solbetor.mobile.main.ui.MainActivity
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import gbis.gbandroid.R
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import java.lang.reflect.Proxy
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Suggesting a station: the map's pin is looked up, the stations there offered, else a new one described and sent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StationSuggestionActivityTest.PinGeocoder::class])
class StationSuggestionActivityTest {
    /** The geocoder's answer for the pin, whichever Geocoder the screen makes. */
    @Implements(Geocoder::class)
    class PinGeocoder {
        /**
         * Robolectric routes Geocoder.getFromLocation here. The coordinates are ignored, and at
         * most maxResults of the shared list come back: with one address stored, a maxResults of 1
         * returns it and 0 returns an empty list.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

        companion object {
            // Shadow instances are made by Robolectric, so the answer is kept in a companion. It
            // outlives a test, and pinAt reassigns it each time.
            var addresses: List<Address> = emptyList()
        }
    }

    @get:Rule val services = LocalWebServices()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app started from its main screen: it stores the service's config (its fuels named for "USA", "CA" and "CAN"). */
    @Before
    fun start() {
        // Only fine location is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The territories are written only once main reaches Home, after the app's start has run.
        waitFor { main.backstack.currentTag == "Home" }
        // no territories come with the config: the province is looked up in these
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("territories", """[{"Abbreviation":"ON","Name":"Ontario","Country":"CAN"},{"Abbreviation":"TX","Name":"Texas","Country":"USA"}]""")
            .commit()
    }

    /** The map the engine would hand the screen, its camera on [target] (Play services' engine gives none here). */
    private fun mapAt(target: LatLng): GoogleMap {
        // Each stub is a java.lang.reflect.Proxy for one interface that asks answer with the
        // method's name. When answer gives null, the stub falls back on the return type: false, 0,
        // 0f, an ObjectWrapper around the name for IObjectWrapper, otherwise null. A proxy
        // returning null for a primitive return type throws NullPointerException, which these
        // defaults avoid.
        fun <T> stub(type: Class<T>, answer: (String) -> Any?): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            answer(m.name) ?: when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Float.TYPE -> 0f
                IObjectWrapper::class.java -> ObjectWrapper.wrap(m.name); else -> null }
        })
        // CameraUpdateFactory is given a stub delegate through zza, and every one of its calls
        // falls back on the defaults above.
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate::class.java) { null })
        // The same UiSettings stub is returned from every getUiSettings call.
        val ui = stub(IUiSettingsDelegate::class.java) { null }
        return GoogleMap(stub(IGoogleMapDelegate::class.java) {
            // The camera is always on the target, at zoom 15 with no tilt or bearing.
            when (it) { "getCameraPosition" -> CameraPosition(target, 15f, 0f, 0f); "getUiSettings" -> ui; else -> null }
        })
    }

    private fun pinAt(lat: Double, lng: Double): StationSuggestionActivity {
        // The single address is in Toronto, Ontario, with country code CA and the pin's own
        // coordinates.
        PinGeocoder.addresses = listOf(Address(Locale.CANADA).apply {
            setAddressLine(0, "5 Front St"); locality = "Toronto"; adminArea = "Ontario"; countryCode = "CA"; postalCode = "M5J"
            latitude = lat; longitude = lng
        })
        val activity = Robolectric.buildActivity(StationSuggestionActivity::class.java, StationSuggestionActivity.createIntent(app, "CAN")).setup().get()
        // onMapReady is called directly with the stubbed map, because no map engine runs under
        // Robolectric.
        activity.onMapReady(mapAt(LatLng(lat, lng)))
        activity.findViewById<View>(R.id.next_button).performClick()
        return activity
    }

    private fun StationSuggestionActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aNewStationIsDescribedAndSent() {
        // The pin is placed where the service has Corner Fuel, so the list of existing stations
        // shows first.
        val activity = pinAt(43.6511, -79.3471)
        waitFor { activity.shown(R.id.suggested_stations_view) }
        assertEquals("Corner Fuel", activity.findViewById<TextView>(R.id.suggested_station_name).text.toString())

        activity.findViewById<View>(R.id.add_a_station_button).performClick()
        assertTrue(activity.shown(R.id.enter_station_info_view))
        activity.findViewById<EditText>(R.id.station_edit_info_name_edittext).setText("Front Street Gas")
        activity.findViewById<View>(R.id.submit_button).performClick()
        waitFor { activity.isFinishing }

        val sent = services.server.suggestedStations().single()
        val station = sent.getAsJsonObject("Station")
        assertEquals("Front Street Gas", station.get("Name").asString)
        // "ON" comes from matching the geocoder's "Ontario" against the territories written in
        // start(), and "CAN" comes from the intent.
        assertEquals("ON", station.get("State").asString)
        assertEquals("CAN", station.get("Country").asString)
        // the fuels the config names for Canada, the first picked by default
        assertEquals("""[{"Id":1,"Response":true}]""", sent.getAsJsonArray("FuelList").toString())
    }

    @Test
    fun aPinWithoutStationsAroundGoesStraightToTheForm() {
        // No station lies near this pin, so the form opens directly and the list stays hidden.
        val activity = pinAt(44.5, -78.0)
        waitFor { activity.shown(R.id.enter_station_info_view) }
        assertFalse(activity.shown(R.id.suggested_stations_view))
    }

    @Test
    fun anExistingStationPickedSendsNothing() {
        val activity = pinAt(43.6511, -79.3471)
        waitFor { activity.shown(R.id.suggested_stations_view) }
        // Picking an existing station finishes the screen at once with the thanks toast and sends
        // nothing, all checked without waiting.
        activity.findViewById<View>(R.id.suggested_station_row_container).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.label_thanksMessageSuggestAStation), ShadowToast.getTextOfLatestToast())
        assertTrue(services.server.suggestedStations().isEmpty())
    }

    @Test
    fun theFormWantsANameThenAFuel() {
        val activity = pinAt(44.5, -78.0)
        waitFor { activity.shown(R.id.enter_station_info_view) }
        val name = activity.findViewById<EditText>(R.id.station_edit_info_name_edittext)
        activity.findViewById<View>(R.id.submit_button).performClick()
        // The first submit, with no name entered, puts an error on the name field.
        assertEquals(app.getString(R.string.label_mustEnterName), name.error.toString())

        name.setText("Lakeside Fuel")
        // The fuel with view id 1 is picked by default, so this tap deselects it and leaves no
        // fuel picked for the next submit.
        activity.findViewById<View>(R.id.fuel_view).findViewById<View>(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the submit button takes one tap in 500 ms
        activity.findViewById<View>(R.id.submit_button).performClick()
        // With no fuel picked, the submit only shows the toast. The screen stays open and the
        // server receives nothing.
        assertEquals(app.getString(R.string.label_mustSelectAtLeastOneFuel), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(services.server.suggestedStations().isEmpty())
    }
}
