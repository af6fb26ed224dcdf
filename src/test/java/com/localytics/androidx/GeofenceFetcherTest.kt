package com.localytics.androidx

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.PlacesServer

@RunWith(RobolectricTestRunner::class)
class GeofenceFetcherTest {
    private lateinit var server: PlacesServer

    @Before
    fun start() {
        server = PlacesServer.start()
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun fetchesTheValidGeofencesNearThePoint() {
        val fetched = mutableListOf<Geofence2>()

        val ok = GeofenceFetcher.fetchGeofences("${server.baseUrl()}/geofences?lat=40.71&lng=-74.0", { fetched += it }, Logger.getInstance())

        assertTrue(ok)
        assertEquals(listOf("station-12", "station-13"), fetched.map { it.identifier })
        assertEquals(101L, fetched[0].placeId)
    }

    @Test
    fun aFailedFetchThrowsAndDeliversNothing() {
        val fetched = mutableListOf<Geofence2>()
        try {
            GeofenceFetcher.fetchGeofences("${server.baseUrl()}/places", { fetched += it }, Logger.getInstance())
            throw AssertionError("fetched from a path the service does not serve")
        } catch (expected: java.io.IOException) {
        }
        assertTrue(fetched.isEmpty())
    }

    @Test
    fun liveLoggerKeepsTaggedEventsOnlyWhileLiveLoggingIsOn() {
        val live = LiveLogger(null)
        Logger.stopLiveLogging()
        live.logTaggedEvent("Fill up", mapOf("grade" to "regular"), 0, "app")
        assertTrue(live.takeLiveLogs().isEmpty())

        Logger.liveLoggingEnabled = true
        live.logTaggedEvent("Fill up", mapOf("grade" to "regular"), 5, "app")
        val entry = JSONObject(live.takeLiveLogs().single())
        assertEquals("Tagged Event 'Fill up'", entry.getString("text"))
        assertEquals("regular", entry.getJSONObject("metadata").getJSONObject("attributes").getString("grade"))
        Logger.stopLiveLogging()
    }
}
