/*
 * Runs the favourites, brand, awards, price report and profile queries synchronously against the
 * local web services, mostly after startAndSignIn. It checks their payloads, response codes and
 * messages, and guest cases skip sign-in and expect response code 0. The dispatch helper instead
 * submits a query through QueryDispatcher under the favourites tag with request code 104. It
 * registers a listener for that tag and one for another tag, then polls the main looper until the
 * first hears a result. The data_manager preferences hold state shared across queries, such as the
 * api host and the saved favourite list id.
 */
package gbis.gbandroid.queries

import android.content.Context
import android.location.Location
import com.solbetor.mobile.common.entities.requests.v2.RequestFavList
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation
import com.google.gson.reflect.TypeToken
import gbis.gbandroid.entities.AwardsMessage
import gbis.gbandroid.entities.FavReportMessage
import gbis.gbandroid.entities.ProfileMessage
import gbis.gbandroid.entities.ResponseMessage
import gbis.gbandroid.queries.v2.BrandAutoCompleteQuery
import gbis.gbandroid.queries.v2.favourites.FavAddStationQuery
import gbis.gbandroid.queries.v2.favourites.FavGetStationsQuery
import gbis.gbandroid.queries.v2.favourites.FavListQuery
import gbis.gbandroid.queries.v2.favourites.FavRemoveStationQuery
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import unnamed.QueryDispatcher
import unnamed.ResponseValidator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.startAndSignIn

/** The older version's queries (the v2 ones on queries/BaseV2Query, the oldest ones; one base) against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OldQueriesTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val here = Location("gps").apply { latitude = 43.65; longitude = -79.35; accuracy = 12f }

    /**
     * Reads a list's station ids through a new FavGetStationsQuery after each change.
     */
    private fun stationsOn(listId: Int) =
        FavGetStationsQuery(context, here).apply { setRequest(RequestFavList().apply { setListId(listId) }) }.execute().payload.stations.map { it.id }

    /**
     * List 7 and 8 are taken as the member's own (Home and Work in the tests below) and list 9 as
     * another member's.
     */
    private fun station(listId: Int, stationId: Int) = RequestFavStation().apply { setListId(listId); setStationId(stationId) }

    @Test
    fun aMemberAddsAStationToAFavouriteListAndRemovesIt() {
        startAndSignIn("ann", "secret")
        val added = FavAddStationQuery(context, here).apply { setRequest(station(7, 101)) }.execute()
        assertEquals(listOf(true), added.payload.updatedFavourites.map { it.isSuccessful })
        assertEquals(listOf(101), stationsOn(7))

        val removed = FavRemoveStationQuery(context, here).apply { setRequest(station(7, 101)) }.execute()
        assertEquals(listOf(true), removed.payload.updatedFavourites.map { it.isSuccessful })
        assertEquals(emptyList<Int>(), stationsOn(7))
    }

    @Test
    fun aStationCannotBeAddedToAnotherMembersList() {
        startAndSignIn("ann", "secret")
        val reply = FavAddStationQuery(context, here).apply { setRequest(station(9, 101)) }.execute()
        assertEquals(0, reply.responseCode)
        assertEquals("That list is not one of yours", reply.responseMessage)
    }

    @Test
    fun aGuestHasNoFavourites() {
        val reply = FavGetStationsQuery(context, here).apply { setRequest(RequestFavList().apply { setListId(7) }) }.execute()
        assertEquals(0, reply.responseCode)
    }

    @Test
    fun brandsAreSuggestedByTheStartOfTheirName() {
        val reply = BrandAutoCompleteQuery(context, here, "LAKE").execute()
        assertEquals(listOf("Lakeshore"), reply.payload.map { it.name })
    }

    /**
     * The TypeToken subclass keeps the generic ResponseMessage payload type, so Gson can parse the
     * list of awards.
     */
    private fun awards() = AwardsListQuery<List<AwardsMessage>>(context, context.getSharedPreferences("data_manager", Context.MODE_PRIVATE),
        object : TypeToken<ResponseMessage<List<AwardsMessage>>>() {}.type).responseObject

    @Test
    fun aMembersAwardsAreListed() {
        startAndSignIn("ann", "secret")
        // Only the first line of each award's toString is compared, for example "Title: Price
        // Spotter".
        assertEquals(listOf("Title: Price Spotter", "Title: Early Bird"), awards().payload.map { it.toString().lines().first() })
    }

    @Test
    fun aGuestHasNoAwards() {
        assertEquals("Please log in to see your awards", awards().responseMessage)
    }

    /**
     * Collects every result delivered for its tag; getTag decides which submissions reach it.
     */
    private class Listener(private val tag: String) : QueryDispatcher.QueryResultListener {
        val results = mutableListOf<QueryDispatcher.QueryResult>()
        override fun getTag() = tag
        override fun onQueryResult(result: QueryDispatcher.QueryResult) { results.add(result) }
    }

    /**
     * Both listeners are unregistered before returning. If ten seconds pass with no result, mine
     * stays empty and the callers' single() throws.
     */
    private fun dispatch(query: BaseQuery<*>): Pair<Listener, Listener> {
        val mine = Listener("favourites")
        val other = Listener("other")
        QueryDispatcher.register(mine)
        QueryDispatcher.register(other)
        QueryDispatcher.submit("favourites", 104, query)
        val end = System.currentTimeMillis() + 10_000
        while (mine.results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        QueryDispatcher.unregister(mine)
        QueryDispatcher.unregister(other)
        return mine to other
    }

    @Test
    fun aDispatchedQuerysResultReachesTheListenersOfItsTag() {
        startAndSignIn("ann", "secret")
        val (mine, other) = dispatch(FavAddStationQuery(context, here).apply { setRequest(station(8, 101)) })
        assertEquals(104, mine.results.single().requestCode)
        assertTrue(ResponseValidator.isValid(context, mine.results.single()))
        assertTrue(other.results.isEmpty())
    }

    @Test
    fun aQueryThatCannotReachTheServerFailsWithoutAReply() {
        startAndSignIn("ann", "secret")
        // Points the api host at loopback port 1, which the test expects to refuse the connection,
        // so the result has status 1 and is not valid.
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", "127.0.0.1:1").commit()
        val result = dispatch(FavAddStationQuery(context, here).apply { setRequest(station(8, 101)) }).first.results.single()
        assertEquals(1, result.status)
        assertFalse(ResponseValidator.isValid(context, result))
    }

    @Test
    fun aMembersFavouriteListsComeWithTheFirstAsDefault() {
        startAndSignIn("ann", "secret")
        val lists = FavListQuery(context, here).execute().payload
        assertEquals(listOf("Home", "Work"), lists.listNames)
        // Clearing and refilling from a second query checks that the default is worked out again
        // and stored as list id 7, the first list.
        lists.clear()
        lists.addAll(FavListQuery(context, here).execute().payload)
        assertEquals("Home", lists.defaultList.listName)
        assertEquals(7, context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).getInt("FAVOURITE_LIST_ID", 0))
    }

    @Test
    fun aSavedDefaultFavouriteListIsKept() {
        startAndSignIn("ann", "secret")
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putInt("FAVOURITE_LIST_ID", 8).commit()
        val lists = FavListQuery(context, here).execute().payload
        // refreshDefaultListId reads the saved id 8, so Work, the second list, becomes the default
        // instead of the first.
        lists.refreshDefaultListId()
        assertEquals("Work", lists.defaultList.listName)
    }

    @Test
    fun aSavedDefaultFavouriteListOutlastsTheListsReloaded() {
        startAndSignIn("ann", "secret")
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putInt("FAVOURITE_LIST_ID", 8).commit()
        val lists = FavListQuery(context, here).execute().payload
        // resetWith reloads the lists yet keeps the saved id 8, both as the payload's default and
        // in preferences.
        lists.resetWith(FavListQuery(context, here).execute().payload)
        assertEquals("Work", lists.defaultList.listName)
        assertEquals(8, context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).getInt("FAVOURITE_LIST_ID", 0))
    }

    private fun reportFavourite(regular: Double?, diesel: Double?) = ReportPricesFavoriteQuery<FavReportMessage>(context,
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE), object : TypeToken<ResponseMessage<FavReportMessage>>() {}.type)
        .getResponseObject(1, 101, regular, null, null, diesel, "2026-12-15 08:00", 1, "", here)

    @Test
    fun aFavouriteStationsPricesAreReportedForPoints() {
        startAndSignIn("ann", "secret")
        val reply = reportFavourite(1.459, 1.689).payload
        // Two prices give 20 points and one gives 10 (next test), so the balance goes from 1200 to
        // 1220.
        assertEquals(20, reply.totalPointsAwarded)
        assertEquals(1220, reply.pointBalance)
        assertEquals(listOf(101), services.server.reportedPrices().map { it.get("StationId").asInt })
    }

    @Test
    fun onlyTheGivenPricesAreReported() {
        startAndSignIn("ann", "secret")
        assertEquals(10, reportFavourite(1.459, null).payload.totalPointsAwarded)
    }

    private fun profile() = MemberProfileQuery<List<ProfileMessage>>(context, context.getSharedPreferences("data_manager", Context.MODE_PRIVATE),
        object : TypeToken<ResponseMessage<List<ProfileMessage>>>() {}.type).responseObject

    @Test
    fun aMembersProfileShowsThePointsOfTheirReports() {
        startAndSignIn("ann", "secret")
        assertEquals(listOf(1200), profile().payload.map { it.pointBalance })
        reportFavourite(1.459, 1.689)
        // The profile reflects the report just made: 1200 before plus the 20 points awarded.
        assertEquals(listOf("Toronto" to 1220), profile().payload.map { it.siteName to it.pointBalance })
    }

    @Test
    fun aGuestHasNoProfile() {
        assertEquals(0, profile().responseCode)
    }
}
