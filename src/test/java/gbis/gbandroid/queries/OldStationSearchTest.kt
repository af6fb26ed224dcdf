/*
 * Runs the station queries against the server of the LocalWebServices rule under Robolectric, and
 * checks each decoded payload. Every query gets the app context, the default shared preferences
 * and a Gson TypeToken for ResponseMessage of the expected payload, and the payload returned by
 * getResponseObject is cast to that type. The list helper searches by city or by GeoPoint, and the
 * fuel preference written to prefs before a search decides which price the results carry. The
 * report test signs in first, then reports a price and searches again, so those calls must keep
 * that order.
 */
package gbis.gbandroid.queries

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.maps.GeoPoint
import com.google.gson.reflect.TypeToken
import android.location.Location
import gbis.gbandroid.activities.signInToTheOldestScreens
import gbis.gbandroid.entities.ListResults
import gbis.gbandroid.entities.LoginMessage
import gbis.gbandroid.entities.ReportMessage
import gbis.gbandroid.entities.MapResults
import gbis.gbandroid.entities.ResponseMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/** The oldest screens' station search (ListQuery by a point or a city, MapQuery by a box), member login and price report against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OldStationSearchTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same preferences object is handed to every query, so a value written with commit() is
     * seen by the next search.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The city and the point are passed with two empty strings between them; the anonymous
     * TypeToken subclass keeps the generic type for Gson at runtime.
     */
    private fun list(city: String, point: GeoPoint): ListResults =
        ListQuery<ListResults>(context, prefs, object : TypeToken<ResponseMessage<ListResults>>() {}.type)
            .getResponseObject(city, "", "", point).payload as ListResults

    @Test
    fun stationsNearAPointComeNearestFirstWithThePreferredFuelsPrice() {
        // commit() writes synchronously, so the preference is in place before the query reads it.
        prefs.edit().putString("fuelPreference", "regular").commit()
        // GeoPoint takes microdegrees: 43640000 is 43.64° and -79380000 is -79.38°.
        val results = list("", GeoPoint(43640000, -79380000))
        assertEquals(listOf("Lakeshore Gas", "Harbour Petro", "Corner Fuel"), results.listMessages.map { it.stationName }.take(3))
        assertEquals(158.9, results.listMessages.first { it.stationId == 101 }.price, 0.001)
    }

    @Test
    fun withoutAPointTheCitysStationsAreFound() {
        // The point is (0, 0) and the city is given, the reverse of the point search above.
        val results = list("Toronto", GeoPoint(0, 0))
        // totalStations equal to the list size shows that the whole city came back in one reply.
        assertEquals(results.listMessages.size, results.totalStations)
        assertEquals(setOf("Toronto"), results.listMessages.map { it.city }.toSet())
    }

    @Test
    fun theMapShowsOnlyTheStationsInsideItsBox() {
        val reply = MapQuery<MapResults>(context, prefs, object : TypeToken<ResponseMessage<MapResults>>() {}.type)
            .getResponseObject(GeoPoint(43645000, -79379500), 20000, 3000)
        // The ids are sorted because the order of the map reply is not what is checked.
        assertEquals(listOf(102, 103), (reply.payload as MapResults).listMessage.map { it.stationId }.sorted())
    }

    private fun login(name: String, password: String) =
        MemberLoginQuery<LoginMessage>(context, prefs, object : TypeToken<ResponseMessage<LoginMessage>>() {}.type)
            .getResponseObject(name, password).payload as LoginMessage

    @Test
    fun aMemberSignsInByNameOrEmailOnlyWithTheirPassword() {
        // Signing in with the email form of the name still returns the short name as memberId.
        assertEquals("ann", login("ann@example.com", "secret").memberId)
        assertTrue(login("ann", "secret").isSignedIn)
        assertFalse(login("ann", "wrong").isSignedIn)
        assertFalse(login("nobody", "secret").isSignedIn)
    }

    @Test
    fun aReportedPriceIsTheStationsLatestForTheNextSearch() {
        // The report needs a signed-in member, so this call has to come before ReportPricesQuery.
        signInToTheOldestScreens("ann", "secret")
        prefs.edit().putString("fuelPreference", "regular").commit()
        val here = Location("gps").apply { latitude = 43.64; longitude = -79.38 }
        val report = ReportPricesQuery<ReportMessage>(context, prefs, object : TypeToken<ResponseMessage<ReportMessage>>() {}.type)
            .getResponseObject(102, 149.9, null, null, null, "", 1, "", "", here).payload as ReportMessage
        assertEquals(10, report.totalPointsAwarded)
        // A later point search from the same spot returns the reported price for station 102.
        assertEquals(149.9, list("", GeoPoint(43640000, -79380000)).listMessages.first { it.stationId == 102 }.price, 0.001)
    }
}
