/*
 * Runs v2 queries through SimpleWebServices against the local server from LocalWebServices. It
 * uses the same run and payload helpers as the v3 tests, with one difference: the listener
 * supplies no response handler. The tests cover the brand download, favourite lists (which only a
 * signed-in member gets), feedback encoding, and paging through winners.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2

import android.os.Looper
import android.util.Base64
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.requests.RequestWinnersList
import com.solbetor.mobile.common.entities.responses.v2.WsWinners
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn

/** The older version's v2 (.ashx) queries, in their current copies, against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
class V2QueriesTest {
    @get:Rule
    val services = LocalWebServices()
    private lateinit var dataManager: DataManagerDelegate
    private val here = GPSLocation(43.65, -79.35)

    /**
     * Unlike the v3 test listener, overrideCommonResponseHandler returns null, so response
     * messages are not captured.
     */
    private class Result : SimpleWebServices.WebServiceListener {
        var event: SimpleWebServices.WebServiceEvent? = null
        var failed = false
        override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) { this.event = event }
        override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) { this.event = event }
        override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) { this.event = event; failed = true }
        override fun overrideCommonResponseHandler() = null
    }

    @Before
    fun setUp() {
        dataManager = AppComponent.getInstance().dataManagerDelegate
    }

    /**
     * Polls every 20 ms, idling the main looper, until an event arrives or 10 s pass. A timeout
     * leaves event null.
     */
    private fun run(query: BaseQuery<*>): Result {
        val result = Result()
        SimpleWebServices.execute(query, result)
        val end = System.currentTimeMillis() + 10_000
        while (result.event == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> payload(result: Result) = (result.event!!.response as ResponseMessage<T>).payload!!

    @Test
    fun brandsAreDownloaded() {
        val brands = payload<List<Brand>>(run(BrandsDownloadQuery(dataManager)))
        // Pairs each brand id with its version, in the order the server sends them.
        assertEquals(listOf(1 to 3, 2 to 1), brands.map { it.gasBrandId to it.gasBrandVersion })
    }

    @Test
    fun aMemberGetsOnlyTheirFavouriteLists() {
        // Signs in through the server first. Without this the request fails, as the next test
        // shows.
        startAndSignIn("ann", "secret")
        val lists = payload<List<FavListMessage>>(run(FavListQuery(dataManager, here)))
        assertEquals(listOf("Home", "Work"), lists.map { it.listName })
    }

    @Test
    fun aGuestsFavouriteListsRequestFails() {
        // No sign-in happens in this test, so the failure callback is expected.
        assertTrue(run(FavListQuery(dataManager, here)).failed)
    }

    @Test
    fun feedbackIsSentEncodedWithTheRequestKey() {
        val query = FeedBackQuery(here, dataManager)
        query.setParameters("ann@example.com", "Prices are wrong")
        // The response is ignored; the test checks what the server recorded.
        run(query)
        val sent = services.server.feedback().single()
        // The message parameter travels as Base64 text with NO_WRAP. Decoding it must give back
        // the original string exactly. The request key must be 64 characters long.
        val message = sent.getAsJsonObject("parameters").get("message").asString
        assertEquals("Prices are wrong", String(Base64.decode(message, Base64.NO_WRAP)))
        assertEquals(64, sent.get("key").asString.length)
    }

    @Test
    fun winnersComeAPageAtATime() {
        // Default parameters return 3 winners. Page 2 with one winner per page returns a single
        // winner, whose prize is checked.
        assertEquals(3, payload<WsWinners>(run(WinnersListQuery(here))).winners.size)
        val query = WinnersListQuery(here)
        query.setParameters(RequestWinnersList().apply { setPageNumber(2); setNumberToReturn(1) })
        assertEquals(listOf("$50 in gas"), payload<WsWinners>(run(query)).winners.map { it.prize })
    }
}
