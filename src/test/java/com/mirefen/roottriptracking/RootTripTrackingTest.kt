/*
 * Exercises the SDK singleton's activation life cycle against the kit's local stub server:
 * initialize, then activate with a driver id, then deactivate. Each test starts from fresh(), so
 * no singleton or broadcast state carries over from earlier tests. Activation answers arrive
 * asynchronously, so the local activate helper runs the main looper until a handler reports.
 * Whether tracking is on is settled by the readiness check service, so tests that assert isActive
 * after activation first call runReadinessCheck.
 */
package com.mirefen.roottriptracking

import android.location.LocationManager
import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.fresh
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.runReadinessCheck
import com.mirefen.roottriptracking.environment.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RootTripTrackingTest {
    /**
     * Returns "ok" on success or the failure message. It blocks in idleUntil, which fails the test
     * after its 30-second default if neither callback fires.
     */
    private fun activate(sdk: RootTripTracking, driver: String): String? {
        var result: String? = null
        sdk.activate(app, driver, object : RootTripTracking.ITripTrackingActivateSuccessHandler {
            override fun onSuccess() { result = "ok" }
            override fun onFailure(message: String) { result = message }
        })
        // The answer comes after a network reply on another thread, so the main looper must keep
        // running for the posted callback to be delivered.
        idleUntil { result != null }
        return result
    }

    @Test
    fun configureActivateAndDeactivate() {
        val sdk = activated()

        assertTrue(sdk.hasAccessToken())
        assertEquals("user-42", sdk.userId)
        assertTrue(sdk.isActive)
        assertTrue(sdk.isListeningForActivityChanges)
        assertTrue(sdk.configuredToAutoActivate())
        assertTrue(sdk.hasScheduledJobs())

        sdk.deactivate(app)

        assertFalse(sdk.isActive)
        assertFalse(sdk.isListeningForActivityChanges)
        assertFalse(sdk.configuredToAutoActivate())
        assertFalse(sdk.hasScheduledJobs())
    }

    @Test
    fun activateBeforeInitializeFails() {
        // Without initialize, activate reports this message and the instance holds no access
        // token.
        assertEquals("SDK not initialized", activate(fresh(), "driver-1"))
        assertNull(RootTripTracking.getInstance().currentAccessToken)
    }

    @Test
    fun unknownDriverGetsNoTokenAndStaysInactive() {
        val sdk = fresh()
        sdk.initialize(app, "demo-client", Environment.LOCAL)

        // The stub server's 404 for an unknown driver reaches onFailure as this text. Nothing is
        // stored, so auto-activation also stays off.
        assertEquals("StatusCode 404", activate(sdk, "stranger"))
        assertFalse(sdk.hasAccessToken())
        assertFalse(sdk.isActive)
        assertFalse(sdk.configuredToAutoActivate())
    }

    @Test
    fun locationSettingsOffKeepsTrackingInactive() {
        val sdk = fresh()
        sdk.initialize(app, "demo-client", Environment.LOCAL)
        // GPS is turned off after initialize. Activation itself still succeeds, but the readiness
        // check then refuses to start tracking.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)

        assertEquals("ok", activate(sdk, "driver-1"))
        // onSuccess can fire before the user id is stored, so this waits until the readiness check
        // would see a complete user.
        idleUntil { sdk.hasUserId() }
        runReadinessCheck()
        assertFalse(sdk.isActive)
        assertFalse(sdk.isListeningForActivityChanges)
    }

    @Test
    fun initializeReactivatesUnlessSuppressed() {
        activated()

        val again = fresh() // the app starts again with the stored token
        // Only initialize is called here. The token stored by the first instance, together with
        // the readiness check, is what turns tracking back on.
        again.initialize(app, "demo-client", Environment.LOCAL)
        runReadinessCheck()
        assertTrue(again.isActive)

        // Suppression changes only the auto-activate setting, and the current active state is left
        // as it is.
        again.setSuppressAutoActivation(true)
        assertFalse(again.configuredToAutoActivate())
    }
}
