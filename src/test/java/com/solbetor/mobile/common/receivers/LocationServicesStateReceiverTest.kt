/*
 * Checks that the location-state receiver starts drive recording only when location is on and the
 * member has opted in. Each test sets the permission, the GPS provider and the opt-in, fires one
 * of the receiver's send helpers, and drains the main looper. It then reads
 * BatteryStateHandler.isStarted as the sign that recording resumed. optIn stops the handler after
 * changing the choice, so each send starts from a stopped handler.
 */
package com.solbetor.mobile.common.receivers

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The location-state receiver (manifest): location back on resumes drive recording for a member who opted in. */
@RunWith(RobolectricTestRunner::class)
class LocationServicesStateReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Location counts as on only with both the fine-location grant and the GPS provider enabled,
     * so both are set here.
     */
    private fun turnLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun optIn(optIn: Boolean) {
        val drives = AppComponent.getInstance().drivesDelegate()
        if (optIn) drives.acceptOptIn() else drives.optOut()
        // Whatever the opt-in call did to the handler, it is stopped here, so a later started
        // state can only come from the broadcast.
        BatteryStateHandler.stop()
    }

    private fun send(broadcast: () -> Unit): Boolean {
        broadcast()
        // Delivery runs on the main looper, so the receiver has not acted until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        return BatteryStateHandler.isStarted
    }

    @Test
    fun locationBackOnResumesRecording() {
        turnLocationOn()
        optIn(true)
        assertTrue(send { LocationServicesStateReceiver.sendServicesEnabled(app) })
        // Opting in again stops the handler, so the second send is judged on its own.
        optIn(true)
        assertTrue(send { LocationServicesStateReceiver.sendPermissionGranted(app) })
    }

    @Test
    fun withoutLocationOrOptInNothingResumes() {
        optIn(true)
        // No permission has been granted yet, so location is off even though the member opted in.
        assertFalse(send { LocationServicesStateReceiver.sendServicesEnabled(app) })
        turnLocationOn()
        optIn(false)
        assertFalse(send { LocationServicesStateReceiver.sendPermissionGranted(app) })
    }
}
