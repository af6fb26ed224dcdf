/*
 * Checks the insert, read, delete and paging rules of TripsDatabase.companion and the outcomes of
 * TripsSyncWorker. The trips come from the LocalWebServices rule through TripsQueryProvider. setUp
 * empties the database and signs in, so every test starts with no trips and a signed-in member.
 * The sync tests run the worker directly through TestListenableWorkerBuilder with the REFRESH
 * input flag and compare the database before and after. The signed-out and refused cases are
 * forced by writing the data_manager shared preferences.
 */
package com.solbetor.mobile.trips

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import com.solbetor.mobile.trips.scheduling.TripsSyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.startAndSignIn

/** The trips database's rules and the sync worker's branches, on the local trip service's two trips. */
@RunWith(RobolectricTestRunner::class)
class TripsDatabaseTest {
    @get:Rule
    val services = LocalWebServices()

    private val db = TripsDatabase.companion
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        db.clear().blockingAwait()
        startAndSignIn("ann", "secret")
    }

    /**
     * commit() writes synchronously, before the worker runs; a null auth_id removes that key under
     * SharedPreferences rules.
     */
    private fun signIn(signedIn: Boolean, authId: String?) = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        .edit().putString("auth_id", authId).putBoolean("signed_in", signedIn).commit()

    /**
     * Fetches the service's trips again on each call; blockingGet waits for the reply.
     */
    private fun serviceTrips() = TripsQueryProvider(AppComponent.getInstance().dataManagerDelegate).getTrips().blockingGet()

    /**
     * Gives the worker only the REFRESH flag as input and blocks on startWork until it returns its
     * Result.
     */
    private fun sync(refresh: Boolean) = TestListenableWorkerBuilder<TripsSyncWorker>(app)
        .setInputData(workDataOf(TripsSyncWorker.REFRESH to refresh)).build().startWork().get()

    @Test
    fun storedTripReadsItsEventStretchesInTimeOrder() {
        serviceTrips().forEach { db.insertTrip(it).blockingAwait() }
        val trip = db.getTripById("trip-1").blockingGet()!!
        // each event covers the route's points from the one nearest its start to the one nearest its end
        assertEquals(listOf(1765800600000L, 1765800605000L, 1765800900000L, 1765801000000L), trip.eventWayPoints.map { it.tripsTimestamp })
        // There is one speeding record with a limit of 80; the 0.0 delta requires an exact match.
        assertEquals(80.0, trip.speedingInfo.single().speedLimit, 0.0)
        assertEquals(6, trip.waypoints.size)
        // An unknown id yields null, not an error.
        assertNull(db.getTripById("unknown").blockingGet())
    }

    @Test
    fun aTripWithoutEventsKeepsItsRoute() {
        // wsEvents is nulled on a copy, so the route must be stored even when the trip has no
        // events.
        db.insertTrip(serviceTrips().first { it.id == "trip-1" }.copy(wsEvents = null)).blockingAwait()
        assertEquals(6, db.getTripById("trip-1").blockingGet()!!.waypoints.size)
    }

    @Test
    fun deletingATripDeletesItsRows() {
        serviceTrips().forEach { db.insertTrip(it).blockingAwait() }
        // deleteTrip is given the trip read back from the database, not the service's object.
        db.deleteTrip(db.getTripById("trip-1").blockingGet()!!).blockingAwait()
        assertEquals(listOf("trip-2"), db.getAllTrips(null, null).blockingGet().map { it.tripServerInfo.id })
        // Counts TripsEvent rows directly with SQL; none may be left after the delete.
        val rows = db.getDATABASE().query("SELECT COUNT(*) FROM TripsEvent", null).use { it.moveToFirst(); it.getInt(0) }
        assertEquals(0, rows)
    }

    @Test
    fun pagesAreNewestFirstAndAPagePastTheEndIsEmpty() {
        serviceTrips().forEach { db.insertTrip(it).blockingAwait() }
        // With two trips stored, (1, 1) must give only trip-1 and (1, 2) must give null, so a read
        // past the end yields null, not an empty list.
        assertEquals(listOf("trip-1"), db.getAllTrips(1, 1).blockingGet().map { it.tripServerInfo.id })
        assertNull(db.getAllTrips(1, 2).blockingGet())
    }

    @Test
    fun insertingAStoredTripAgainFails() {
        val trip = serviceTrips().last()
        db.insertTrip(trip).blockingAwait()
        // materialize turns the Completable's error into a Notification, so the failure can be
        // checked without blockingAwait throwing.
        assertTrue(db.insertTrip(trip).materialize<Any>().blockingGet().isOnError)
        // The rows from the first insert survive the failed second one, with the trip's two events
        // counted once.
        assertEquals(2, db.getTripById(trip.id).blockingGet()!!.events.size)
    }

    @Test
    fun syncKeepsStoredTripsAndRefreshUpdatesThem() {
        // The stored copy's score of 10 differs from the service's 93, so a kept row can be told
        // apart from a replaced one.
        val stale = serviceTrips().first().copy(overallDriveScore = 10)
        db.insertTrip(stale).blockingAwait()
        // Without refresh the worker adds the trip that is missing but leaves the stored score at
        // 10.
        assertEquals(ListenableWorker.Result.success(), sync(refresh = false))
        assertEquals(10, db.getTripById(stale.id).blockingGet()!!.tripServerInfo.overallDriveScore)
        assertEquals(2, db.getAllTrips(null, null).blockingGet().size)
        // With refresh the stored trip takes the service's score of 93.
        assertEquals(ListenableWorker.Result.success(), sync(refresh = true))
        assertEquals(93, db.getTripById(stale.id).blockingGet()!!.tripServerInfo.overallDriveScore)
    }

    @Test
    fun signedOutOrRefusedMemberHasNothingToSync() {
        // The worker runs twice, first signed out with an auth id, then signed in with none; both
        // runs must report success and store no trips.
        signIn(false, AppComponent.getInstance().dataManagerDelegate.authId)
        assertEquals(ListenableWorker.Result.success(), sync(refresh = false))
        signIn(true, authId = null)
        assertEquals(ListenableWorker.Result.success(), sync(refresh = false))
        // An empty table yields null here, not an empty list.
        assertNull(db.getAllTrips(null, null).blockingGet())
    }
}
