/*
 * Stores AnalyzedDriveInfo values through GallevoDatabase.Companion and reads them back. The
 * KnownAddress shadow replaces Geocoder, so each test decides whether positions resolve to an
 * address. setUp sends the RxJava io scheduler to one single-thread executor, and settle() queues
 * an empty task behind the store's work so that reads see every earlier write. setUp also empties
 * the tables on that thread. tearDown resets the RxJava scheduler hooks and shuts the executor
 * down.
 */
package com.solbetor.mobile.trips

import android.location.Address
import android.location.Geocoder
import com.gallevo.sdk.AnalyzedDriveInfo
import com.gallevo.sdk.Event
import com.gallevo.sdk.LocationPoint
import com.gallevo.sdk.LocationPointWithTimestamp
import com.solbetor.mobile.trips.persistence.trip.zendrivedatabase.GallevoDatabase
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The detection SDK's drive store: an analysed drive is kept with its addresses, route and events. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GallevoDatabaseTest.KnownAddress::class])
class GallevoDatabaseTest {
    /** The geocoder knows one address (every position resolves to it), or none. */
    @Implements(Geocoder::class)
    class KnownAddress {
        /**
         * Robolectric calls this in place of Geocoder.getFromLocation; the coordinates and
         * maxResults are ignored.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            line?.let { listOf(Address(Locale.US).apply { setAddressLine(0, it) }) } ?: emptyList()

        companion object {
            // It lives in the companion, so all shadow instances share it, and setUp sets it back
            // to null before each test.
            var line: String? = null
        }
    }

    /**
     * There is one thread, so tasks run in the order they were submitted; settle() relies on this.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val store get() = GallevoDatabase.Companion

    @Before
    fun setUp() {
        KnownAddress.line = null
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        // The clear runs on the io executor and is awaited with get(), so each test starts with
        // empty tables.
        io.submit { store.getDATABASE().clearAllTables() }.get()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        io.shutdown()
    }

    /** Waits for the store's work so far (it runs in order on the io thread). */
    private fun settle() = io.submit {}.get()

    private fun knownAddress(line: String) {
        KnownAddress.line = line
    }

    private fun point(lat: Double, time: Long) = LocationPointWithTimestamp(LocationPoint(lat, -79.4), time)

    /**
     * Each drive lasts 600 000 ms with score 88. Its waypoints step 0.01 degrees of latitude and
     * 1000 ms apart from 43.6; with the default three points they sit at 43.60, 43.61 and 43.62.
     * It carries one HARD_BRAKE event from start+1000 to start+3000.
     */
    private fun drive(id: String, start: Long, points: Int = 3) = AnalyzedDriveInfo(id, "track-$id", null, start, start + 600_000,
        12.5, 27.0, 5200.0, 1, null, 88, (0 until points).map { point(43.6 + it * 0.01, start + it * 1000L) },
        listOf(Event("HARD_BRAKE", "HIGH", LocationPoint(43.61, -79.4), LocationPoint(43.612, -79.4), start + 1000, start + 3000)))

    @Test
    fun anAnalysedDriveIsStoredWithItsAddressesRouteAndEvents() {
        knownAddress("100 King St W, Toronto")
        val drive = drive("d-1", 1_000_000)
        // The insert is not awaited here; settle() waits for it before the read.
        store.insertGallevoTrip(drive)
        settle()
        val trip = store.getAllGallevoTrips().blockingGet().single()
        assertEquals("d-1", trip.tripInformation.driveId)
        assertEquals("100 King St W, Toronto", trip.tripInformation.startAddress)
        assertEquals(88, trip.tripInformation.score)
        assertEquals(drive.waypoints.map { it.location.latitude }, trip.waypoints.map { it.location.latitude })
        assertEquals("HARD_BRAKE", trip.events.single().wsEventType)
    }

    @Test
    fun drivesAreListedNewestFirstAndDeletingOneTakesItsRows() {
        knownAddress("1 Main St")
        store.insertGallevoTrip(drive("old", 1_000_000))
        // The drives start at 1 000 000 and 9 000 000 ms, so "new" must be listed before "old".
        store.insertGallevoTrip(drive("new", 9_000_000))
        settle()
        assertEquals(listOf("new", "old"), store.getAllGallevoTrips().blockingGet().map { it.tripInformation.driveId })

        store.clearTripById("new")
        settle()
        val left = store.getAllGallevoTrips().blockingGet()
        assertEquals(listOf("old"), left.map { it.tripInformation.driveId })
        // The remaining drive still has all three waypoints, so deleting one drive leaves the
        // other's rows in place.
        assertEquals(3, left.single().waypoints.size)
    }

    @Test
    fun aDriveWithoutTwoPointsOrWithoutAddressesIsNotStored() {
        // No address is known yet, so this drive must be refused for lacking addresses.
        store.insertGallevoTrip(drive("no-address", 1_000_000))
        settle()
        knownAddress("1 Main St")
        // An address is now known, but this drive has one waypoint, so it must be refused for
        // having fewer than two points.
        store.insertGallevoTrip(drive("one-point", 2_000_000, points = 1))
        settle()
        assertTrue(store.getAllGallevoTrips().blockingGet().isEmpty())
    }
}
