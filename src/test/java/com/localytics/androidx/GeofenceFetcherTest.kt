/*
 * Tests GeofenceFetcher against a local PlacesServer that is started before and stopped after each
 * test. A fetch hands each valid geofence to the callback, a fetched Geofence2 binds into an
 * insert while taking four state columns from given values, and a failed fetch throws. The last
 * test covers LiveLogger, which keeps tagged events only while live logging is on.
 */
package com.localytics.androidx

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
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

        // fetchGeofences calls the callback once per geofence and returns true on success. Only
        // station-12 and station-13 come back, in that order, and the first has place id 101.
        val ok = GeofenceFetcher.fetchGeofences("${server.baseUrl()}/geofences?lat=40.71&lng=-74.0", { fetched += it }, Logger.getInstance())

        assertTrue(ok)
        assertEquals(listOf("station-12", "station-13"), fetched.map { it.identifier })
        assertEquals(101L, fetched[0].placeId)
    }

    @Test
    fun aFetchedGeofenceSavedWithItsRowsStateKeepsItInItsColumns() {
        val fetched = mutableListOf<Geofence2>()
        GeofenceFetcher.fetchGeofences("${server.baseUrl()}/geofences?lat=40.71&lng=-74.0", { fetched += it }, Logger.getInstance())
        val db = SQLiteDatabase.create(null)
        // An in-memory database (null path) with the columns the insert SQL names.
        db.execSQL("CREATE TABLE geofences (place_id INTEGER PRIMARY KEY, identifier TEXT, name TEXT, radius INTEGER, latitude REAL, longitude REAL, enter_analytics_enabled INTEGER, exit_analytics_enabled INTEGER, schema_version INTEGER, is_monitored INTEGER, is_active INTEGER, entered_time INTEGER, exited_time INTEGER)")
        // The state a saved row already had: monitored, active, and its enter and exit times.
        val prior = ContentValues().apply { put("is_monitored", 1); put("is_active", 1); put("entered_time", 1764576000); put("exited_time", 1764576600) }

        val insert = db.compileStatement(Geofence2.buildInsertSql())
        // These prior values must reach is_monitored, is_active, entered_time and exited_time
        // unchanged, even though the geofence itself comes fresh from the fetch.
        fetched[0].bindTo(insert, 5, prior)
        insert.executeInsert()

        db.rawQuery("SELECT is_monitored, is_active, entered_time, exited_time FROM geofences", null).use {
            it.moveToFirst()
            assertEquals(listOf(1L, 1L, 1764576000L, 1764576600L), (0..3).map { i -> it.getLong(i) })
        }
    }

    @Test
    fun aFailedFetchThrowsAndDeliversNothing() {
        val fetched = mutableListOf<Geofence2>()
        try {
            // /places does not return geofences, so the fetch throws IOException and the callback
            // never runs.
            GeofenceFetcher.fetchGeofences("${server.baseUrl()}/places", { fetched += it }, Logger.getInstance())
            throw AssertionError("fetched from a path the service does not serve")
        } catch (expected: java.io.IOException) {
        }
        assertTrue(fetched.isEmpty())
    }

    @Test
    fun liveLoggerKeepsTaggedEventsOnlyWhileLiveLoggingIsOn() {
        val live = LiveLogger(null)
        // The flag lives on Logger and carries over between tests, so the test turns it off first.
        Logger.stopLiveLogging()
        live.logTaggedEvent("Fill up", mapOf("grade" to "regular"), 0, "app")
        assertTrue(live.takeLiveLogs().isEmpty())

        Logger.liveLoggingEnabled = true
        // With the flag on, exactly one JSON entry comes back: its text names the event and its
        // attributes are nested under metadata.attributes.
        live.logTaggedEvent("Fill up", mapOf("grade" to "regular"), 5, "app")
        val entry = JSONObject(live.takeLiveLogs().single())
        assertEquals("Tagged Event 'Fill up'", entry.getString("text"))
        assertEquals("regular", entry.getJSONObject("metadata").getJSONObject("attributes").getString("grade"))
        // Turned off again so the flag does not carry into other tests.
        Logger.stopLiveLogging()
    }
}
