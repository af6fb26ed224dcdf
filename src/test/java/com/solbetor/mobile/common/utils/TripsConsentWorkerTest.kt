/*
 * Runs the consent upload through a test WorkManager built with the app's worker factory and a
 * synchronous executor, against local web services. Each test records a choice through
 * drivesDelegate, which enqueues unique work under TRIPS_CONSENT_WORK. runConsentWork releases
 * that work and waits for its end state. The test then checks what the local trip service stored
 * and what pending consent the data manager kept.
 */
package com.solbetor.mobile.common.utils

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.di.AppWorkerFactory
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
import servers.waitFor
import unnamed.PreferencesDrivesDelegate

/** The drives opt-in and opt-out recorded with the trip service by TripsConsentWorker, as the app's WorkManager runs it. */
@RunWith(RobolectricTestRunner::class)
class TripsConsentWorkerTest {
    /**
     * The rule supplies the local server whose tripsConsents list records what the worker
     * uploaded.
     */
    @get:Rule val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()
    private val dataManager get() = AppComponent.getInstance().dataManagerDelegate

    /**
     * This must run before any work is enqueued, so the app's WorkManager is the test instance and
     * workers are built by AppWorkerFactory.
     */
    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(app,
        Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(AppWorkerFactory()).build())

    /** The consent work once online: its end state. */
    private fun runConsentWork(): WorkInfo.State {
        val workManager = WorkManager.getInstance(app)
        // single fails unless exactly one entry exists under the unique work name.
        val id = workManager.getWorkInfosForUniqueWork(PreferencesDrivesDelegate.TRIPS_CONSENT_WORK).get().single().id
        // The work stays enqueued until its constraints are marked met through the test driver.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        // get blocks on each info future, and waitFor repeats the check until the state is
        // finished.
        waitFor { workManager.getWorkInfoById(id).get()!!.state.isFinished }
        return workManager.getWorkInfoById(id).get()!!.state
    }

    @Test
    fun optingInAndOutRecordsEachChoiceForTheDriver() {
        // Signing in gives the upload a driver the trip service accepts; the refusal test skips
        // this step.
        startAndSignIn("ann", "secret")
        val drives = AppComponent.getInstance().drivesDelegate()
        drives.acceptOptIn()
        assertEquals(WorkInfo.State.SUCCEEDED, runConsentWork())
        val accepted = services.server.tripsConsents().single()
        assertTrue(accepted.get("consent_given").asBoolean)
        assertTrue(accepted.get("consent").asString.contains("ACCEPTED"))
        assertTrue(accepted.get("driver_id").asString.startsWith("driver-"))
        // A successful upload clears the stored pending choice.
        assertNull(dataManager.pendingTripsConsent)
        // The upload asks the startup service for the home screen's section again.
        assertEquals("[{\"Card\":\"trends\"}]", app.getSharedPreferences("streaming_startup", Context.MODE_PRIVATE).getString("homescreen", null))

        // Opting out enqueues a new upload under the same unique name.
        drives.optOut()
        assertEquals(WorkInfo.State.SUCCEEDED, runConsentWork())
        // last is the newest record, the opt-out, sent after the opt-in.
        assertEquals(false, services.server.tripsConsents().last().get("consent_given").asBoolean)
    }

    @Test
    fun aRefusedUploadFailsAndKeepsThePendingChoice() {
        // Signed out: the trip service refuses the record.
        AppComponent.getInstance().drivesDelegate().acceptOptIn()
        // When the service refuses, the work ends FAILED rather than SUCCEEDED.
        assertEquals(WorkInfo.State.FAILED, runConsentWork())
        // Nothing is stored on the server for the refused upload.
        assertTrue(services.server.tripsConsents().isEmpty())
        // The pending choice survives the failure and still names the accepted consent.
        assertTrue(dataManager.pendingTripsConsent!!.contains("ACCEPTED"))
    }
}
