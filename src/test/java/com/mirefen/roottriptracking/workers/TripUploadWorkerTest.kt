/*
 * Checks the path in which the server configuration turns the upload worker on. A finished trip's
 * files stay in storage until WorkManager's constraints are met, then they are uploaded and
 * deleted. WorkManager is replaced by its test version, which runs work on a single background
 * thread and holds constraints until the test driver releases them.
 */
package com.mirefen.roottriptracking.workers

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.drive
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import com.mirefen.roottriptracking.utility.TripFileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TripUploadWorkerTest {
    @Test
    fun uploadWorkerSendsStoredTripFiles() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        // This baseline is taken before driving because the shared server still has requests from
        // earlier tests.
        val before = server.received.count { it.path == "/telematics_api/trips" }

        drive("driver-2") // the server's configuration for driver-2 turns the upload worker on

        // A function, so each call fetches current work infos instead of reusing an old result.
        val work = { WorkManager.getInstance(app).getWorkInfosByTag(TripUploadWorker::class.java.name) }
        idleUntil { work().get().isNotEmpty() }
        assertEquals(2, TripFileManager.getAll(app).size) // data and metadata wait for the network
        // single() requires exactly one work item with this tag. Releasing its constraints lets it
        // run.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().get().single().id)
        idleUntil { work().get().single().state == WorkInfo.State.SUCCEEDED }
        assertTrue(server.received.count { it.path == "/telematics_api/trips" } > before)
        // Once the upload succeeds, the worker leaves no stored trip files.
        assertTrue(TripFileManager.getAll(app).isEmpty())
    }
}
