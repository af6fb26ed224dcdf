/*
 * Runs the trips init tasks through runInitTask with "post" and checks their effects.
 * TripsInitTask must enqueue the sync and refresh unique works, and GalleVoInitTask must store a
 * driver id only when none is stored. WorkManager runs in test mode on a SynchronousExecutor, so
 * work runs on the calling thread once the test driver marks its constraints met. The trips
 * database is emptied before each test.
 */
package com.solbetor.mobile.trips

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.trips.init.GalleVoInitTask
import com.solbetor.mobile.trips.init.TripsInitTask
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import com.solbetor.mobile.trips.scheduling.TripsServiceDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.runInitTask
import servers.startAndSignIn
import servers.waitFor

/** The trips' init tasks from the app's post-init queue: the trips database, its scheduled sync, the driver id. */
@RunWith(RobolectricTestRunner::class)
class TripsInitTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        TripsDatabase.companion.clear().blockingAwait()
    }

    /**
     * single() fails unless exactly one work is registered under the unique name.
     */
    private fun work(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()

    @Test
    fun tripsInitSchedulesTheSyncThatStoresTheDriversTrips() {
        startAndSignIn("ann", "secret")
        assertTrue(runInitTask<TripsInitTask>("post").isComplete)
        assertEquals(WorkInfo.State.ENQUEUED, work(TripsServiceDelegate.SYNC_WORK).state)
        assertEquals(WorkInfo.State.ENQUEUED, work(TripsServiceDelegate.REFRESH_WORK).state)

        // Once its constraints are met, the pending work runs at once on the synchronous executor;
        // it must succeed and store the service's trips in the order trip-2, trip-1.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work(TripsServiceDelegate.PENDING_WORK).id)
        assertEquals(WorkInfo.State.SUCCEEDED, work(TripsServiceDelegate.PENDING_WORK).state)
        val trips = TripsDatabase.companion.getAllTrips(null, null).blockingGet()
        assertEquals(listOf("trip-2", "trip-1"), trips.map { it.tripServerInfo.id })
        // Event types are sorted before comparing, so the stored order of the events does not
        // matter.
        assertEquals(listOf("HARD_BRAKE", "SPEEDING"), trips[1].events.map { it.wsEventType }.sorted())
    }

    @Test
    fun galleVoInitStoresTheSignedInMembersDriverId() {
        startAndSignIn("ann", "secret")
        assertTrue(runInitTask<GalleVoInitTask>("post").isComplete)
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        // The driver id is written asynchronously, so the test polls until it appears.
        waitFor { dataManager.gallevoDriverId != null }
        assertTrue(dataManager.gallevoDriverId!!.startsWith("driver-"))
    }

    @Test
    fun galleVoInitKeepsAStoredDriverId() {
        startAndSignIn("ann", "secret")
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        dataManager.gallevoDriverId = "driver-known"
        assertTrue(runInitTask<GalleVoInitTask>("post").isComplete)
        // The sleep gives any asynchronous write time to run; the stored id must still be
        // driver-known afterwards.
        Thread.sleep(200)
        assertEquals("driver-known", dataManager.gallevoDriverId)
    }
}
