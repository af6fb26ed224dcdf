/*
 * Runs the consent worker through the app's own WorkManager worker factory under Robolectric and
 * checks what reaches the local web services' consent endpoint. Each test builds a fresh worker
 * with run(), which casts the application to Configuration.Provider, so the application class must
 * implement it. The named user on the shared UAirship decides whether anything is sent, and
 * forgetUser clears it after every test so the tests don't depend on their order. The rule starts
 * the local servers, whose recorded consents the assertions read.
 */
package com.solbetor.mobile.onboarding.locationprimer

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The consent worker as WorkManager gets it from the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
class CuebiqConsentWorkerTest {
    @get:Rule val services = servers.LocalWebServices()

    private fun run(): ListenableWorker.Result {
        val app: Context = RuntimeEnvironment.getApplication()
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // Passing the app's factory makes the builder create the worker the way the app configures
        // WorkManager to; the assertTrue below checks that the factory returned this worker class.
        val worker = TestListenableWorkerBuilder.from(app, CuebiqConsentWorker::class.java).setWorkerFactory(factory).build()
        assertTrue(worker is CuebiqConsentWorker)
        // startWork returns a future, and get() blocks until the work has finished, so the result
        // is final when it is asserted.
        return worker.startWork().get()
    }

    @After
    fun forgetUser() = UAirship.shared().namedUser.setId(null)

    @Test
    fun withoutANamedUserNothingIsSent() {
        // With no named user the worker reports failure and posts nothing.
        assertEquals(ListenableWorker.Result.failure(), run())
        assertTrue(services.server.consents().isEmpty())
    }

    @Test
    fun recordsTheChoiceForTheDevice() {
        UAirship.shared().namedUser.setId("member-7")
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        // Nothing chosen yet: nothing to record.
        assertEquals(ListenableWorker.Result.success(), run())
        assertTrue(services.server.consents().isEmpty())

        // Once consent is ACCEPTED, a run posts exactly one consent (single() fails on zero or on
        // several) with opt_in true, the channel id as device identifier and the named user as the
        // first external identifier; the stored choice is still ACCEPTED after sending.
        dataManager.setCuebiqConsent(CuebiqConsent.ACCEPTED)
        assertEquals(ListenableWorker.Result.success(), run())
        val consent = services.server.consents().single()
        assertEquals(true, consent.get("opt_in").asBoolean)
        val device = consent.getAsJsonObject("device")
        assertEquals(UAirship.shared().channel.id, device.get("device_identifier").asString)
        assertEquals("member-7", device.getAsJsonArray("external_identifiers")[0].asJsonObject.get("identifier").asString)
        assertEquals(CuebiqConsent.ACCEPTED, dataManager.getCuebiqConsent())
    }
}
