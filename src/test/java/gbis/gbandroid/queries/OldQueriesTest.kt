package gbis.gbandroid.queries

import android.content.Context
import android.location.Location
import com.solbetor.mobile.common.entities.requests.v2.RequestFavList
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation
import com.google.gson.reflect.TypeToken
import gbis.gbandroid.entities.AwardsMessage
import gbis.gbandroid.entities.ResponseMessage
import gbis.gbandroid.queries.v2.BrandAutoCompleteQuery
import gbis.gbandroid.queries.v2.favourites.FavAddStationQuery
import gbis.gbandroid.queries.v2.favourites.FavGetStationsQuery
import gbis.gbandroid.queries.v2.favourites.FavRemoveStationQuery
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/** The older version's queries (the v2 ones on queries/BaseV2Query, the oldest ones; one base) against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OldQueriesTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val here = Location("gps").apply { latitude = 43.65; longitude = -79.35; accuracy = 12f }

    private fun signIn(memberId: String) {
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("member_id", memberId).commit()
    }

    private fun stationsOn(listId: Int) =
        FavGetStationsQuery(context, here).apply { setRequest(RequestFavList().apply { setListId(listId) }) }.execute().payload.stations.map { it.id }

    private fun station(listId: Int, stationId: Int) = RequestFavStation().apply { setListId(listId); setStationId(stationId) }

    @Test
    fun aMemberAddsAStationToAFavouriteListAndRemovesIt() {
        signIn("ann")
        val added = FavAddStationQuery(context, here).apply { setRequest(station(7, 101)) }.execute()
        assertEquals(listOf(true), added.payload.updatedFavourites.map { it.isSuccessful })
        assertEquals(listOf(101), stationsOn(7))

        val removed = FavRemoveStationQuery(context, here).apply { setRequest(station(7, 101)) }.execute()
        assertEquals(listOf(true), removed.payload.updatedFavourites.map { it.isSuccessful })
        assertEquals(emptyList<Int>(), stationsOn(7))
    }

    @Test
    fun aStationCannotBeAddedToAnotherMembersList() {
        signIn("ann")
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

    private fun awards() = AwardsListQuery<List<AwardsMessage>>(context, context.getSharedPreferences("data_manager", Context.MODE_PRIVATE),
        object : TypeToken<ResponseMessage<List<AwardsMessage>>>() {}.type).responseObject

    @Test
    fun aMembersAwardsAreListed() {
        signIn("ann")
        assertEquals(listOf("Title: Price Spotter", "Title: Early Bird"), awards().payload.map { it.toString().lines().first() })
    }

    @Test
    fun aGuestHasNoAwards() {
        assertEquals("Please log in to see your awards", awards().responseMessage)
    }
}
